/*
 * Runs tasks on the supplied Executor and keeps a list of event triples; worker returns the
 * service itself.
 */
package measurement

import android.os.Bundle
import java.util.concurrent.Executor

class MeasurementService(val core: MeasurementCore?, private val executor: Executor) {
    val events = ArrayList<Triple<String, String?, Bundle?>>()

    fun worker() = this

    fun runTask(task: Runnable) = executor.execute(task)
}
