/*
 * Routes an Activity, support Fragment or Conductor Controller to the App instance's matching
 * injection call, chosen by marker interface. HasUserInjection is checked first, so it wins when
 * both are implemented; objects with neither marker are left untouched.
 */
package com.dratevan.dev.di

import android.app.Activity
import androidx.fragment.app.Fragment
import com.bluelinelabs.conductor.Controller
import com.dratevan.dev.App
import kotlin.jvm.JvmStatic

object LovenoteInjection {
    @JvmStatic
    fun inject(o: Activity) {
        if (o is HasUserInjection) {
            App.getInstance().injectActivityWithFallback(o)
        } else if (o is HasInjection) {
            App.getInstance().injectActivity(o)
        }
    }

    @JvmStatic
    fun inject(f: Fragment) {
        if (f is HasUserInjection) {
            App.getInstance().injectFragmentWithFallback(f)
        } else if (f is HasInjection) {
            App.getInstance().injectFragment(f)
        }
    }

    @JvmStatic
    fun inject(c: Controller) {
        if (c is HasUserInjection) {
            App.getInstance().injectConductorWithFallback(c)
        } else if (c is HasInjection) {
            App.getInstance().injectConductor(c)
        }
    }
}
