package com.dratevan.dev.core

import io.reactivex.Observable

/**
 * Task format
 */
interface Completable<out T> {

    /**
     * Run the task
     *
     * @return observable which return task execution result
     */
    fun run(): Observable<out T>
}
