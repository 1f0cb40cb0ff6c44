package com.elvitra.maitang.utils

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * One background thread pool for blocking work started off the main thread.
 */
class ExecutorManager private constructor() {

    private val executor: Executor = Executors.newCachedThreadPool()

    fun getExecutor(): Executor = executor

    companion object {
        private val instance = ExecutorManager()

        @JvmStatic
        fun getInstance(): ExecutorManager = instance
    }
}
