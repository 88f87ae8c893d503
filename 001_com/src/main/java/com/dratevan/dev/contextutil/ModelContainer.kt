/*
 * Lets an object hand out its model of type T.
 */
package com.dratevan.dev.contextutil

interface ModelContainer<T> {
    fun provideModel() : T
}
