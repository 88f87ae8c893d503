/*
 * Adds paging state: whether more items remain and whether a next page is loading.
 */
package com.dratevan.dev.ui.common

import io.reactivex.subjects.BehaviorSubject

open class CommonDataViewModel<T> : CommonViewModel<T>() {
    val hasMore: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val isLoadingMore: BehaviorSubject<Boolean> = BehaviorSubject.create()
}
