/*
 * Node shapes: TerminalNode has no children, while OffsetNode pairs an offset with one child node.
 */
package transform

interface Node

class TerminalNode : Node

class OffsetNode(val offset: Int, val node: Node) : Node

fun interface OffsetSource {
    fun offset(): Int
}
