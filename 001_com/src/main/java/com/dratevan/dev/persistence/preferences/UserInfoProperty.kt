/*
 * Bound mutable reference to AppPreferences.userInfo, of type UserType. get and set act on the
 * property of the receiver cast back to AppPreferences, and name, owner and signature report the
 * property's identity to reflection.
 */
package com.dratevan.dev.persistence.preferences

import com.dratevan.dev.persistence.type.UserType
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class UserInfoProperty(receiver: AppPreferences) : MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "userInfo" 
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // The getter descriptor must name the same UserType class path as the property's declared
        // type.
        return "getUserInfo()Lcom/dratevan/dev/persistence/type/UserType;" 
    } 

    override fun get() = (receiver as AppPreferences).userInfo 

    /**
     * The cast accepts only a non-null UserType; any other value throws.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).userInfo = value as UserType
    }
}
