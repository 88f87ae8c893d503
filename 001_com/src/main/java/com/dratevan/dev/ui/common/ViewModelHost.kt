package com.dratevan.dev.ui.common

/**
 * A host (activity) that hands its view model to the controllers it shows; the controllers ask for
 * it under the names [provideViewModel], [getViewModel] and [requireViewModel].
 */
interface ViewModelHost : AndroidViewModelProvider<Any> {
    fun getViewModel(): Any = provideViewModel()

    fun requireViewModel(): Any = provideViewModel()
}
