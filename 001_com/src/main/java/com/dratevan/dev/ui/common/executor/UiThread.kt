/*
 * Provides the Android main-thread scheduler, so use case results observed through
 * PostExecutionThread arrive on the UI thread.
 */
package com.dratevan.dev.ui.common.executor

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UiThread @Inject constructor() : PostExecutionThread{
    override fun getScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

}
