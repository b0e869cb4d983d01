package measurement

import android.os.Bundle
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class MeasurementService(val core: MeasurementCore?, private val executor: Executor = Executors.newSingleThreadExecutor()) {
    val events = ArrayList<Triple<String, String?, Bundle?>>()

    fun worker() = this

    fun runTask(task: Runnable) = executor.execute(task)
}
