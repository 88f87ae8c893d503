/*
 * Binds EventBus registration of o to resume and pause instead, so o gets events only while its
 * owner is in the foreground and misses any posted while it is paused.
 */
package com.dratevan.dev.ui.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import org.greenrobot.eventbus.EventBus

class EventBusVisibleRegister(val o: Any) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun register() {
        if (!EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().register(o)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregister() {
        if (EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().unregister(o)
        }
    }
}
