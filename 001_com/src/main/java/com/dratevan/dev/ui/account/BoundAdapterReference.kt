/*
 * Binds the boundAdapter property of one AccountActivity as a mutable reflection reference. get
 * and set reach it through the stored receiver, and name, owner and signature describe it to
 * Kotlin reflection.
 */
package com.dratevan.dev.ui.account

import com.dratevan.dev.ui.thirdplatform.ThirdAccountBinder
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class BoundAdapterReference(activity: AccountActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (receiver as AccountActivity).boundAdapter
    }

    override val name: String get() {
        return "boundAdapter"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AccountActivity::class.java)
    }

    /**
     * The descriptor names the getter with no parameters, returning a ThirdAccountBinder.
     */
    override fun getSignature(): String {
        return "getBoundAdapter()Lcom/dratevan/dev/ui/thirdplatform/ThirdAccountBinder;"
    }

    /**
     * Anything that is not a ThirdAccountBinder, null included, fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as AccountActivity).boundAdapter = value as ThirdAccountBinder
    }
}
