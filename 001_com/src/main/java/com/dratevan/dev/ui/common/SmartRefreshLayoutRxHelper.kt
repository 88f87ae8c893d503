/*
 * Stops or toggles SmartRefreshLayout and SwipeRefreshLayout spinners as a view model's boolean Rx
 * streams emit. Each binder subscribes through EmptyObserver.onNext and returns the Disposable,
 * which the caller must dispose to stop the updates.
 */
package com.dratevan.dev.ui.common

import com.dratevan.dev.rx.EmptyObserver
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Function : 处理刷新结束的方法
 */
fun SmartRefreshLayout.bindLoadingMore(loading: Observable<Boolean>): Disposable = loading.filter { !it }.subscribeWith(
        EmptyObserver.onNext {
            this.finishLoadMore()
        }
)


/**
 * Only false emissions pass the filter, so true never starts a refresh here; it just ends the
 * refresh once loading stops.
 */
fun SmartRefreshLayout.bindRefreshing(loading: Observable<Boolean>): Disposable {
    return loading.filter { !it }.subscribeWith(
            EmptyObserver.onNext {
                this.finishRefresh()
            }
    )
}


fun SmartRefreshLayout.bindEnableLoadMore(enabled: Observable<Boolean>): Disposable {
    return enabled.subscribeWith(
            EmptyObserver.onNext {
                // Every value, true or false, is applied, turning the load-more footer on or off.
                this.setEnableLoadMore(it)
            }
    )
}


fun <T> SmartRefreshLayout.bindViewModel(viewModel: CommonViewModel<T>): Disposable = this.bindRefreshing(viewModel.isRefreshing)

/**
 * All three subscriptions share one CompositeDisposable, so disposing the returned value ends them
 * together.
 */
fun <T> SmartRefreshLayout.bindViewModel(viewModel: CommonDataViewModel<T>): Disposable = CompositeDisposable().apply {
    addAll(
            bindRefreshing(viewModel.isRefreshing),
            bindLoadingMore(viewModel.isLoadingMore),
            bindEnableLoadMore(viewModel.hasMore)
    )
}

/** Shows the swipe spinner while the view model refreshes. */
fun <T> SwipeRefreshLayout.bindViewModel(viewModel: CommonViewModel<T>): Disposable =
        viewModel.isRefreshing.subscribeWith(EmptyObserver.onNext { this.isRefreshing = it })
