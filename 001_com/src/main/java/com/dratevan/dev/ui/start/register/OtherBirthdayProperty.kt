/*
 * Exposes one RegisterThirdActivity's otherBirthday as a mutable property reference bound to that
 * activity, so get and set act on its field while name, owner and signature report metadata.
 */
package com.dratevan.dev.ui.start.register

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OtherBirthdayProperty(activity: RegisterThirdActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (receiver as RegisterThirdActivity).otherBirthday
    }

    /**
     * Only a non-null String can be written; any other value throws.
     */
    override fun set(value: Any?) {
        (receiver as RegisterThirdActivity).otherBirthday = (value as String)
    }

    override val name: String get() {
        return "otherBirthday"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(RegisterThirdActivity::class.java)
    }

    override fun getSignature(): String {
        return "getOtherBirthday()Ljava/lang/String;"
    }

}
