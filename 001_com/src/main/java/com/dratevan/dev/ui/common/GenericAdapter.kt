/*
 * Exposes the adapter's items as a typed list: reads return a toList copy cast to List<T>, while
 * writes replace items.
 */
package com.dratevan.dev.ui.common

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 我们对 MultiTypeAdapter 做一些扩展
 */
class GenericAdapter<T> : MultiTypeAdapter() {
    var data: List<T>
        get() = items.toList() as List<T>
        set(value) {
            items = value
        }
}
