/*
 * An empty interface for accessibility node information; it declares no members.
 */
package accessibility

interface NodeInfo
