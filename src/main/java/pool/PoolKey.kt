package pool

import java.util.Queue

// A group key; equal ids are the same group. offer() hands the key back to its pool for reuse.
class PoolKey(private val id: Any?, private val pool: Queue<PoolKey>) {
    fun offer() {
        pool.offer(this)
    }

    override fun equals(other: Any?) = other is PoolKey && other.id == id

    override fun hashCode() = id.hashCode()

    override fun toString() = id.toString()
}
