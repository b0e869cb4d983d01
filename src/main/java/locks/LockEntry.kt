/*
 * Pairs a reentrant lock with a mutable count of interested threads.
 */
package locks

import java.util.concurrent.locks.ReentrantLock

class LockEntry {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    var interestedThreads = 0
}
