package com.dratevan.dev.contextutil

/** Holds a popup, so a dismisser made before the popup exists can reach it once set. */
class PopupHolder<T>(private var popup: T?) {
    fun get(): T? = popup

    fun set(popup: T?) {
        this.popup = popup
    }
}
