package net

import java.util.concurrent.Executor

// A call whose callbacks are to run on executor.
class ExecutorBoundCall(@JvmField val executor: Executor, @JvmField val delegate: HttpCall?)
