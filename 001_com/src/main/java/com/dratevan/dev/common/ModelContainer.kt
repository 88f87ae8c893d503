package com.dratevan.dev.common

/**
 * A list item that wraps the model its binder shows.
 */
interface ModelContainer<T> {
    fun provideModel(): T
}
