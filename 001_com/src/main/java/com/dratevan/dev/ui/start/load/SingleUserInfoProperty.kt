/*
 * Exposes one LoadActivity's singleUserInfo as a mutable property reference bound to that
 * activity, so get and set act on its field while name, owner and signature report metadata.
 */
package com.dratevan.dev.ui.start.load

import com.dratevan.dev.network.bean.UserInfoResponse
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SingleUserInfoProperty(activity: LoadActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (receiver as LoadActivity).singleUserInfo
    }

    /**
     * The value must be a UserInfoResponse.SingleUserInfo, or the cast throws.
     */
    override fun set(value: Any?) {
        (receiver as LoadActivity).singleUserInfo = (value as UserInfoResponse.SingleUserInfo)
    }

    override val name: String get() {
        return "singleUserInfo"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LoadActivity::class.java)
    }

    /**
     * The getter descriptor names the nested SingleUserInfo type with a dollar separator.
     */
    override fun getSignature(): String {
        return "getSingleUserInfo()Lcom/dratevan/dev/network/bean/UserInfoResponse\$SingleUserInfo;"
    }

}
