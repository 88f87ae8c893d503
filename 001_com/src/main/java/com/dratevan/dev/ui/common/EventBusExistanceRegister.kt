/*
 * Ties EventBus registration of o to a lifecycle: it registers on create and unregisters on
 * destroy, so o receives events for as long as its owner exists.
 */
package com.dratevan.dev.ui.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import org.greenrobot.eventbus.EventBus

class EventBusExistanceRegister(val o: Any) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun register() {
        // Checked first because EventBus throws when a subscriber that is already registered
        // registers again.
        if (!EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().register(o)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregister() {
        if (EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().unregister(o)
        }
    }
}
