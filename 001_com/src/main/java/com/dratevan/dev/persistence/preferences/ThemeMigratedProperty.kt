/*
 * Exposes the boolean AppPreferences.themeMigrated as a bound mutable property reference. The
 * receiver fixed at construction is read and written by get and set, and name, owner and signature
 * describe it to reflection.
 */
package com.dratevan.dev.persistence.preferences

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class ThemeMigratedProperty(receiver: AppPreferences) :
    MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "themeMigrated" 
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // Z is the descriptor for a primitive boolean return.
        return "getThemeMigrated()Z" 
    } 

    override fun get() = (receiver as AppPreferences).themeMigrated 

    /**
     * Non-Boolean input, null included, throws at the cast.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).themeMigrated = value as Boolean
    }
}
