/*
 * Gives reflective, writable access to AppPreferences.loverSettings on a fixed receiver. get and
 * set forward to the property. The signature names the nested LoverModular.LoverSettingInfo type,
 * which the property stores.
 */
package com.dratevan.dev.persistence.preferences

import com.dratevan.dev.net.modular.LoverModular
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class LoverSettingsProperty(receiver: AppPreferences) :
    MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "loverSettings" 
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // The \$ escapes string templating, so the descriptor holds LoverModular$LoverSettingInfo,
        // the JVM name of the nested class.
        return "getLoverSettings()Lcom/dratevan/dev/net/modular/LoverModular\$LoverSettingInfo;" 
    } 

    override fun get() = (receiver as AppPreferences).loverSettings 

    /**
     * A null or a value of another type fails the cast with an exception.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).loverSettings = value as LoverModular.LoverSettingInfo
    }
}
