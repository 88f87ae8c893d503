package com.dratevan.dev.contextutil

import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer

/**
 * 将rx操作发到一个容器，统一管理rx的生命周期
 */
fun Disposable.disposeBy(container: DisposableContainer) {
    // Disposing the container now disposes this as well.
    container.add(this)
}
