/*
 * Reads and writes mFirstContainerData of one captured WeFragment; the name, owner class and
 * getter signature returned below describe that HomeData property to Kotlin reflection.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.net.callback.HomeData
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class  FirstContainerDataProperty(receiver: WeFragment) : MutablePropertyReference0(receiver) {
	public override fun get(): Any? {
		return (receiver as WeFragment).mFirstContainerData
	}

	/**
	 * A null or non-HomeData value fails the cast, so the field keeps its old value.
	 */
	public override fun set(value: Any?): Unit {
		(receiver as WeFragment).mFirstContainerData = value as HomeData
	}

	public override val name: String get() = "mFirstContainerData"

	public override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(WeFragment::class.java)

	public override fun getSignature(): String = "getMFirstContainerData()Lcom/dratevan/dev/net/callback/HomeData;"
}
