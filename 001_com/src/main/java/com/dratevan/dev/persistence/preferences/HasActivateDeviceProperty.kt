/*
 * Wraps AppPreferences.hasActivateDevice in a bound mutable property reference whose receiver is
 * the AppPreferences passed in. get and set read and write that property on the receiver, and
 * name, getOwner and getSignature supply the metadata that Kotlin reflection reports.
 */
package com.dratevan.dev.persistence.preferences

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class HasActivateDeviceProperty(receiver: AppPreferences) : MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "hasActivateDevice"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // The getter returns the boxed java.lang.Boolean, so the property itself may hold null.
        return "getHasActivateDevice()Ljava/lang/Boolean;"
    }

    override fun get() = (receiver as AppPreferences).hasActivateDevice

    /**
     * The nullable cast passes null through to the property, while a value of any other type
     * throws.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).hasActivateDevice = value as Boolean?
    }
}
