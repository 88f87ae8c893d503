/*
 * Bound mutable reference to AppPreferences.loverInfo, which holds a LoverType. get and set reach
 * the property through the receiver cast back to AppPreferences, and name, owner and signature
 * report the property's identity to reflection.
 */
package com.dratevan.dev.persistence.preferences

import com.dratevan.dev.persistence.type.LoverType
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class LoverInfoProperty(receiver: AppPreferences) :
    MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "loverInfo" 
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // The descriptor spells the return type as its JVM class path, so it has to match where
        // LoverType actually lives.
        return "getLoverInfo()Lcom/dratevan/dev/persistence/type/LoverType;" 
    } 

    override fun get() = (receiver as AppPreferences).loverInfo 

    /**
     * Only a LoverType is accepted; null or any other type makes the cast throw.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).loverInfo = value as LoverType
    }
}
