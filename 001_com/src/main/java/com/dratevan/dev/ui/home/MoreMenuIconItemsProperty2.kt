package com.dratevan.dev.ui.home

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference to WeFragment.mMoreMenuIconItems. get and set act on the field of the fragment
 * given at construction.
 */
internal class  MoreMenuIconItemsProperty2(receiver: WeFragment) : MutablePropertyReference0(receiver) {
	public override fun get(): Any? {
		return (receiver as WeFragment).mMoreMenuIconItems
	}

	/**
	 * Only ArrayList is checked at runtime. The MenuInfo element type is erased, so wrong elements
	 * fail later.
	 */
	public override fun set(value: Any?): Unit {
		(receiver as WeFragment).mMoreMenuIconItems = value as java.util.ArrayList<com.dratevan.dev.ui.mainpage.MenuInfo>
	}

	public override val name: String get() = "mMoreMenuIconItems"

	public override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(WeFragment::class.java)

	public override fun getSignature(): String = "getMMoreMenuIconItems()Ljava/util/ArrayList;"
}
