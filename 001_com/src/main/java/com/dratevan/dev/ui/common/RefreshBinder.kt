package com.dratevan.dev.ui.common

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.disposables.Disposable

/**
 * Binds a refresh layout to a list view model: the refresh (and, for a [CommonDataViewModel], the
 * load-more) indicator finishes when the model's flag turns false, and load-more follows hasMore.
 * Disposing the binder stops all of it. Usable as `RefreshBinder(layout, model)` or
 * `RefreshBinder.bind(layout, model)`.
 */
class RefreshBinder<T>(layout: SmartRefreshLayout, viewModel: CommonViewModel<T>) :
        Disposable by bindTo(layout, viewModel) {

    companion object {
        @JvmStatic
        fun <T> bind(layout: SmartRefreshLayout, viewModel: CommonViewModel<T>): Disposable =
                bindTo(layout, viewModel)

        /** Only the refresh indicator, also for a [CommonDataViewModel]. */
        @JvmStatic
        fun <T> bindRefresh(layout: SmartRefreshLayout, viewModel: CommonViewModel<T>): Disposable =
                layout.bindViewModel(viewModel)

        private fun <T> bindTo(layout: SmartRefreshLayout, viewModel: CommonViewModel<T>): Disposable =
                if (viewModel is CommonDataViewModel<T>) layout.bindViewModel(viewModel)
                else layout.bindViewModel(viewModel)
    }
}

fun <T> SmartRefreshLayout.bind(viewModel: CommonViewModel<T>): Disposable = RefreshBinder.bind(this, viewModel)
