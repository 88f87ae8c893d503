/*
 * Lets a type hand out its view model, typed covariantly by T.
 */
package com.dratevan.dev.ui.common

interface AndroidViewModelProvider<out T> {
    fun provideViewModel(): T
}
