/*
 * Exposes one LoadActivity's mSplashAd as a mutable property reference bound to that activity, so
 * get and set act on its field while name, owner and signature report metadata.
 */
package com.dratevan.dev.ui.start.load

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SplashAdProperty(activity: LoadActivity) : MutablePropertyReference0(activity){
    override fun get(): Any? {
        return (receiver as LoadActivity).mSplashAd
    }

    /**
     * Writing anything but a SplashAdLoader throws on the cast.
     */
    override fun set(value: Any?) {
        (receiver as LoadActivity).mSplashAd = (value as com.dratevan.dev.splash.SplashAdLoader)
    }

    override val name: String get() {
        return "mSplashAd"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LoadActivity::class.java)
    }

    override fun getSignature(): String {
        return "getMSplashAd()Lcom/dratevan/dev/splash/SplashAdLoader;"
    }

}
