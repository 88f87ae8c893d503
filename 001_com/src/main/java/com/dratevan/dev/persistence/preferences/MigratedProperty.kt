/*
 * Bound, writable reference to the boolean AppPreferences.migrated. get and set forward to the
 * property on the AppPreferences receiver; name, owner and signature describe it to reflection.
 */
package com.dratevan.dev.persistence.preferences

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class MigratedProperty(receiver: AppPreferences) : MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "migrated" 
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // Z is the JVM descriptor for a primitive boolean, so this getter never returns null.
        return "getMigrated()Z" 
    } 

    override fun get() = (receiver as AppPreferences).migrated 

    /**
     * Casting to non-null Boolean makes null or non-Boolean input throw.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).migrated = value as Boolean
    }
}
