/*
 * Groups four TaskExecutor properties, two JobListener properties and an s0_2 pool as read-only
 * values, with no behavior of its own.
 */
package load

import androidx.appcompat.app.s0_2
import executor.TaskExecutor

class LoadJob(
    val diskCacheExecutor: TaskExecutor,
    val sourceExecutor: TaskExecutor,
    val unlimitedExecutor: TaskExecutor,
    val animationExecutor: TaskExecutor,
    val jobListener: JobListener,
    val resourceListener: JobListener,
    val pool: s0_2
)
