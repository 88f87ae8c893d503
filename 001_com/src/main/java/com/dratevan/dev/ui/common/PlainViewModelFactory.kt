package com.dratevan.dev.ui.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PlainViewModelFactory(private val initializer: () -> Any?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes only when modelClass can be assigned to BaseViewModel, meaning BaseViewModel
        // itself or one of its subtypes.
        if (!(BaseViewModel::class.java.isAssignableFrom(modelClass))) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }

        // The unchecked cast to T is erased, so a mismatched initializer result surfaces at the
        // caller.
        return initializer.invoke() as T
    }

}
