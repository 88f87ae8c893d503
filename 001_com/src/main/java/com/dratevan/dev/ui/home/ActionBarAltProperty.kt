/*
 * A bound, writable reference to mActionBar of the WeFragment given at construction, so get and
 * set reach that one fragment's field; name, owner and JVM getter signature let Kotlin reflection
 * match the declared property.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.ui.widget.BackableActionBar
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class  ActionBarAltProperty(receiver: WeFragment) : MutablePropertyReference0(receiver) {
	public override fun get(): Any? {
		return (receiver as WeFragment).mActionBar
	}

	/**
	 * The cast to non-null BackableActionBar throws on null or another type before the field is
	 * written.
	 */
	public override fun set(value: Any?): Unit {
		(receiver as WeFragment).mActionBar = value as BackableActionBar
	}

	public override val name: String get() = "mActionBar"

	public override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(WeFragment::class.java)

	public override fun getSignature(): String = "getMActionBar()Lcom/dratevan/dev/ui/widget/BackableActionBar;"
}
