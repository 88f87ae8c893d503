/*
 * Gives view models a CompositeDisposable whose add, remove and dispose are reached through
 * delegation, so subclasses add subscriptions to themselves and all of them are disposed when the
 * ViewModel is cleared.
 */
package com.dratevan.dev.ui.common

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import com.dratevan.dev.event.SomeEventThatWillNeverBePosted
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseViewModel(
        private val disposables: CompositeDisposable = CompositeDisposable()
) : ViewModel(), LifecycleObserver, DisposableContainer by disposables, Disposable by disposables {

    /**
     * Once disposed, the CompositeDisposable disposes anything added later at once.
     */
    override fun onCleared() {
        dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDummyEvent(event: SomeEventThatWillNeverBePosted) {
        // Placeholder subscriber; this event type is never posted.
    }
}
