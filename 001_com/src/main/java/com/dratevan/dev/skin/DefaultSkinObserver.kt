/*
 * Binds skin updates to a lifecycle: it registers with SkinCompatManager on resume and unregisters
 * on destroy. Every skin change it hears is forwarded to applySkin of the wrapped object.
 */
package com.dratevan.dev.skin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import skin.support.SkinCompatManager
import skin.support.observe.SkinObservable
import skin.support.observe.SkinObserver
import skin.support.widget.SkinCompatSupportable

class DefaultSkinObserver(private val obj: SkinCompatSupportable) : LifecycleObserver, SkinObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startSkinObserver() {
        SkinCompatManager.getInstance().addObserver(this)
    }

    /**
     * Unregistering only on destroy, not on pause, means skin changes made while paused are still
     * applied.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stopSkinObserver() {
        SkinCompatManager.getInstance().deleteObserver(this)
    }

    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        obj.applySkin()
    }
}
