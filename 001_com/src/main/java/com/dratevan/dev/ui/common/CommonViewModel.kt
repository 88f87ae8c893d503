/*
 * Holds a refresh flag and the current list as BehaviorSubjects, which replay their latest value
 * to each new subscriber.
 */
package com.dratevan.dev.ui.common

import io.reactivex.subjects.BehaviorSubject

open class CommonViewModel<T> : BaseViewModel() {
    val isRefreshing: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Open so subclasses can supply their own subject.
     */
    open val data: BehaviorSubject<List<T>> = BehaviorSubject.create()
}
