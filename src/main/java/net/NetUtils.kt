/*
 * Rethrows VirtualMachineError and LinkageError and simply returns for any other throwable.
 */
package net

object NetUtils {
    fun rethrowIfFatal(t: Throwable) {
        if (t is VirtualMachineError || t is LinkageError) throw t
    }
}
