/*
 * Reflective, writable access to the boolean AppPreferences.sharedPreferenceDataMigrated. get and
 * set forward to the property on the receiver, and name, owner and signature identify it for
 * Kotlin reflection.
 */
package com.dratevan.dev.persistence.preferences

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class SharedPreferenceDataMigratedProperty(receiver: AppPreferences) : MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "sharedPreferenceDataMigrated" 
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // The Z return type marks a primitive boolean getter, which cannot yield null.
        return "getSharedPreferenceDataMigrated()Z" 
    } 

    override fun get() = (receiver as AppPreferences).sharedPreferenceDataMigrated 

    /**
     * A null or a value of another type makes the cast throw before the flag is written.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).sharedPreferenceDataMigrated = value as Boolean
    }
}
