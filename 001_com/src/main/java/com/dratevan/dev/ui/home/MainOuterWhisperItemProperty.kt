/*
 * Reads and writes mMainOuterWhisperItem of one captured WeFragment; the name, owner class and
 * getter signature returned below let Kotlin reflection identify this MainMenuItem property.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.ui.widget.MainMenuItem
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class  MainOuterWhisperItemProperty(receiver: WeFragment) : MutablePropertyReference0(receiver) {
	public override fun get(): Any? {
		return (receiver as WeFragment).mMainOuterWhisperItem
	}

	/**
	 * A null or non-MainMenuItem value fails the cast and throws, so the field keeps its previous
	 * item.
	 */
	public override fun set(value: Any?): Unit {
		(receiver as WeFragment).mMainOuterWhisperItem = value as MainMenuItem
	}

	public override val name: String get() = "mMainOuterWhisperItem"

	public override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(WeFragment::class.java)

	public override fun getSignature(): String = "getMMainOuterWhisperItem()Lcom/dratevan/dev/ui/widget/MainMenuItem;"
}
