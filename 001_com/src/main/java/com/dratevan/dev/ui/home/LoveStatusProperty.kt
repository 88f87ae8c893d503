/*
 * A bound, writable reference to mLoveStatus of the WeFragment passed in; get and set act on that
 * fragment's field, and name, owner and JVM getter signature let Kotlin reflection match the
 * declared property.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.network.bean.LoveStatus
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class  LoveStatusProperty(receiver: WeFragment) : MutablePropertyReference0(receiver) {
	public override fun get(): Any? {
		return (receiver as WeFragment).mLoveStatus
	}

	/**
	 * Casting to non-null LoveStatus makes null or another type throw before the field changes.
	 */
	public override fun set(value: Any?): Unit {
		(receiver as WeFragment).mLoveStatus = value as LoveStatus
	}

	public override val name: String get() = "mLoveStatus"

	public override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(WeFragment::class.java)

	public override fun getSignature(): String = "getMLoveStatus()Lcom/dratevan/dev/network/bean/LoveStatus;"
}
