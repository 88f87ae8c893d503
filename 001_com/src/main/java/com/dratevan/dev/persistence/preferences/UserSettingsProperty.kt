/*
 * Writable reflective access to AppPreferences.userSettings on a fixed receiver. get and set
 * forward to the property. The signature points at the nested UserModular.UserSettingInfo type,
 * which the property stores.
 */
package com.dratevan.dev.persistence.preferences

import com.dratevan.dev.net.modular.UserModular
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class UserSettingsProperty(receiver: AppPreferences) :
    MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "userSettings" 
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // The \$ keeps Kotlin from reading $UserSettingInfo as a template, so the descriptor
        // carries the nested class's JVM name.
        return "getUserSettings()Lcom/dratevan/dev/net/modular/UserModular\$UserSettingInfo;" 
    } 

    override fun get() = (receiver as AppPreferences).userSettings 

    /**
     * A null or a value of another type fails the cast with an exception.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).userSettings = value as UserModular.UserSettingInfo
    }
}
