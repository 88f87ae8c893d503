/*
 * A bound, writable reference to AppPreferences.lastEmail. Reads and writes cast the stored
 * receiver back to AppPreferences and act on that property; the overridden name, owner and
 * signature identify it to reflection.
 */
package com.dratevan.dev.persistence.preferences

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class LastEmailProperty(receiver: AppPreferences) : MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "lastEmail"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // Getter descriptor: no parameters, returns java.lang.String.
        return "getLastEmail()Ljava/lang/String;"
    }

    override fun get() = (receiver as AppPreferences).lastEmail

    /**
     * A null or non-String value makes the cast throw, leaving the stored email unchanged.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).lastEmail = value as String
    }
}
