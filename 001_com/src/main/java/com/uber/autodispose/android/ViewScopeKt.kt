package com.uber.autodispose.android

import android.view.View

import com.uber.autodispose.ScopeProvider

import io.a.b.d_2

/** Returns a [ScopeProvider] for this View.  */
@d_2
inline fun View.scope(): ScopeProvider = ViewScopeProvider.from(this)
