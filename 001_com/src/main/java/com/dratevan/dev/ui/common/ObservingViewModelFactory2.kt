/*
 * Same flow: requests for BaseViewModel or a subtype get the initializer's instance, which is
 * added as an observer on the activity's lifecycle and then returned.
 */
package com.dratevan.dev.ui.common

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel factory with lifecycle observer.
 */
class ObservingViewModelFactory2(private val initializer: () -> BaseViewModel,
                                 private val activity: FragmentActivity) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other class fails here, before the initializer runs.
        if (!(BaseViewModel::class.java.isAssignableFrom(modelClass))) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }

        val vm = initializer.invoke()
        activity.lifecycle.addObserver(vm as LifecycleObserver)

        return vm as T
    }
}
