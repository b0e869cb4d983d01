/*
 * A mutable key and value pair, both null until set.
 */
package app.pool

class PooledEntry {
    var key: Any? = null
    var value: Any? = null
}
