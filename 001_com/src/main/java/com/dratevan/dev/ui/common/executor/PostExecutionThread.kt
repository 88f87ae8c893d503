/*
 * Supplies the scheduler on which use case results get delivered.
 */
package com.dratevan.dev.ui.common.executor

import io.reactivex.Scheduler

interface PostExecutionThread {
    fun getScheduler(): Scheduler
}
