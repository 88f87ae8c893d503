/*
 * Exposes AppPreferences.lastTelephone as a bound mutable property reference. The constructor's
 * AppPreferences becomes the receiver that get and set act on, and the name, owner and signature
 * overrides describe the property to reflection.
 */
package com.dratevan.dev.persistence.preferences

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class LastTelephoneProperty(receiver: AppPreferences) : MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "lastTelephone"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // JVM getter descriptor with no arguments and a String result.
        return "getLastTelephone()Ljava/lang/String;"
    }

    override fun get() = (receiver as AppPreferences).lastTelephone

    /**
     * The cast rejects null and non-String values by throwing before the assignment runs.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).lastTelephone = value as String
    }
}
