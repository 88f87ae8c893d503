/*
 * Exposes loveDate of one RegisterThirdActivity as a mutable property reference, reading and
 * writing that activity's field directly and reporting the property name, owning class and getter
 * descriptor.
 */
package com.dratevan.dev.ui.start.register

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class LoveDateRefProperty(activity: RegisterThirdActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (receiver as RegisterThirdActivity).loveDate
    }

    /**
     * Only a non-null String can be written; anything else throws.
     */
    override fun set(value: Any?) {
        (receiver as RegisterThirdActivity).loveDate = (value as String)
    }

    override val name: String get() {
        return "loveDate"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(RegisterThirdActivity::class.java)
    }

    override fun getSignature(): String {
        return "getLoveDate()Ljava/lang/String;"
    }

}
