/*
 * Four edge offsets, shown by toString in left, top, right, bottom order.
 */
package graphics

class EdgeInsets(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) {
    override fun toString() = "Insets{left=$left, top=$top, right=$right, bottom=$bottom}"
}
