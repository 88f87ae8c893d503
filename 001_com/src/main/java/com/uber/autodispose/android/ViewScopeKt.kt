package com.uber.autodispose.android

import android.view.View

import com.uber.autodispose.ScopeProvider

import io.reactivex.annotations.CheckReturnValue

/** Returns a [ScopeProvider] for this View.  */
@CheckReturnValue
inline fun View.scope(): ScopeProvider = ViewScopeProvider.from(this)
