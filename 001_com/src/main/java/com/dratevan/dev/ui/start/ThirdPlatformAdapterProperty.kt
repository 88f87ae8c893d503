/*
 * Exposes one LoginAndRegActivity's thirdPlatformAdapter as a mutable property reference bound to
 * that activity, so get and set act directly on its field while name, owner and signature report
 * the property's metadata.
 */
package com.dratevan.dev.ui.start

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ThirdPlatformAdapterProperty(activity: LoginAndRegActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (receiver as LoginAndRegActivity).thirdPlatformAdapter
    }

    /**
     * The value must be a ThirdPlatformAdapter; any other type, or null, fails the cast and
     * throws.
     */
    override fun set(value: Any?) {
        (receiver as LoginAndRegActivity).thirdPlatformAdapter = (value as com.dratevan.dev.ui.thirdplatform.ThirdPlatformAdapter)
    }

    override val name: String get() {
        return "thirdPlatformAdapter"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LoginAndRegActivity::class.java)
    }

    override fun getSignature(): String {
        return "getThirdPlatformAdapter()Lcom/dratevan/dev/ui/thirdplatform/ThirdPlatformAdapter;"
    }

}
