/*
 * An Executor usable as a Kotlin lambda, adding no members.
 */
package executor

import java.util.concurrent.Executor

fun interface TaskExecutor : Executor
