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

/** The same, called with the disposable as its first argument. */
@JvmName("disposeByOf")
fun disposeBy(disposable: Disposable, container: DisposableContainer) = disposable.disposeBy(container)
