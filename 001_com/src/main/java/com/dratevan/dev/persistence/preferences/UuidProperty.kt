/*
 * Bound mutable property reference for AppPreferences.uuid. get and set read and write the
 * property on the AppPreferences receiver, and name, owner and signature describe it to
 * reflection.
 */
package com.dratevan.dev.persistence.preferences

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class UuidProperty(receiver: AppPreferences) : MutablePropertyReference0(receiver) {
    override val name: String get() {
        return "uuid"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AppPreferences::class.java)
    }

    override fun getSignature(): String {
        // Descriptor of a no-argument getter that returns java.lang.String.
        return "getUuid()Ljava/lang/String;"
    }

    override fun get() = (receiver as AppPreferences).uuid

    /**
     * A null or non-String value throws at the cast, so uuid keeps its previous value.
     */
    override fun set(value: Any?) {
        (receiver as AppPreferences).uuid = value as String
    }
}
