/*
 * A bound, writable reference to mLNVideoOrImageView of the WeFragment given at construction; get
 * and set touch only that fragment's field, and name, owner and JVM getter signature let Kotlin
 * reflection resolve the property.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.ui.video.LNVideoOrImageView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class  LNVideoOrImageViewAltProperty(receiver: WeFragment) : MutablePropertyReference0(receiver) {
	public override fun get(): Any? {
		return (receiver as WeFragment).mLNVideoOrImageView
	}

	/**
	 * The non-null LNVideoOrImageView cast throws on null or a wrong type before the field is
	 * written.
	 */
	public override fun set(value: Any?): Unit {
		(receiver as WeFragment).mLNVideoOrImageView = value as LNVideoOrImageView
	}

	public override val name: String get() = "mLNVideoOrImageView"

	public override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(WeFragment::class.java)

	public override fun getSignature(): String = "getMLNVideoOrImageView()Lcom/dratevan/dev/ui/video/LNVideoOrImageView;"
}
