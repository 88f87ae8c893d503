package com.dratevan.dev.ui.common.executor

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs use case work on a small pool of background threads, queueing what the pool can't take yet.
 */
@Singleton
class JobExecutor @Inject constructor() : ThreadExecutor {
    private val threadPoolExecutor = ThreadPoolExecutor(3, 5, 10, TimeUnit.SECONDS, LinkedBlockingQueue())

    override fun execute(command: Runnable) {
        threadPoolExecutor.execute(command)
    }
}
