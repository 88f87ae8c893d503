/*
 * Bound mutable property reference for AppPreferences.otherInfo. Reads and writes go through the
 * AppPreferences receiver. This property uses the same UserType as userInfo, so each reference is
 * told apart by its name and getter signature.
 */
package com.dratevan.dev.persistence.preferences

import com.dratevan.dev.persistence.type.UserType
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class OtherInfoProperty(receiver: AppPreferences) : MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "otherInfo" 
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // Descriptor of a no-argument getter that returns
        // com/dratevan/dev/persistence/type/UserType.
        return "getOtherInfo()Lcom/dratevan/dev/persistence/type/UserType;" 
    } 

    override fun get() = (receiver as AppPreferences).otherInfo 

    /**
     * Only a non-null UserType passes the cast; anything else throws.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).otherInfo = value as UserType
    }
}
