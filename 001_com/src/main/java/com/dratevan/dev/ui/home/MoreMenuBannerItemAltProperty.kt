/*
 * A bound, writable reference to mMoreMenuBannerItem of the WeFragment given at construction; get
 * and set reach only that field, and name, owner and JVM getter signature let Kotlin reflection
 * resolve the property.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.ui.mainpage.MenuInfo
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class  MoreMenuBannerItemAltProperty(receiver: WeFragment) : MutablePropertyReference0(receiver) {
	public override fun get(): Any? {
		return (receiver as WeFragment).mMoreMenuBannerItem
	}

	/**
	 * The non-null MenuInfo cast throws on null or a wrong type before assignment.
	 */
	public override fun set(value: Any?): Unit {
		(receiver as WeFragment).mMoreMenuBannerItem = value as MenuInfo
	}

	public override val name: String get() = "mMoreMenuBannerItem"

	public override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(WeFragment::class.java)

	public override fun getSignature(): String = "getMMoreMenuBannerItem()Lcom/dratevan/dev/ui/mainpage/MenuInfo;"
}
