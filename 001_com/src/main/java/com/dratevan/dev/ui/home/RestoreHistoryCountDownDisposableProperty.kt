/*
 * A bound, writable reference to mRestoreHistoryCountDownDisposable of the WeFragment passed in;
 * get returns the stored Disposable and set replaces it, while name, owner and JVM getter
 * signature let Kotlin reflection match the property.
 */
package com.dratevan.dev.ui.home

import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class  RestoreHistoryCountDownDisposableProperty(receiver: WeFragment) : MutablePropertyReference0(receiver) {
	public override fun get(): Any? {
		return (receiver as WeFragment).mRestoreHistoryCountDownDisposable
	}

	/**
	 * A null value fails the non-null Disposable cast, so this reference cannot clear the field;
	 * it only stores a new Disposable.
	 */
	public override fun set(value: Any?): Unit {
		(receiver as WeFragment).mRestoreHistoryCountDownDisposable = value as Disposable
	}

	public override val name: String get() = "mRestoreHistoryCountDownDisposable"

	public override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(WeFragment::class.java)

	public override fun getSignature(): String = "getMRestoreHistoryCountDownDisposable()Lio/reactivex/disposables/Disposable;"
}
