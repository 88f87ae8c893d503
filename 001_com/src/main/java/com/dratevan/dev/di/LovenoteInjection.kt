package com.dratevan.dev.di

import android.app.Activity
import androidx.fragment.app.Fragment
import com.bluelinelabs.conductor.Controller
import com.dratevan.dev.App
import kotlin.jvm.JvmStatic

object LovenoteInjection {
    @JvmStatic
    fun inject(o: Activity) {
        // HasUserInjection is checked first, so a class implementing both markers gets the
        // fallback path. A class implementing neither is left uninjected without error.
        if (o is HasUserInjection) {
            App.instance.injectActivityWithFallback(o)
        } else if (o is HasInjection) {
            App.instance.injectActivity(o)
        }
    }

    @JvmStatic
    fun inject(f: Fragment) {
        if (f is HasUserInjection) {
            App.instance.injectFragmentWithFallback(f)
        } else if (f is HasInjection) {
            App.instance.injectFragment(f)
        }
    }

    @JvmStatic
    fun inject(c: Controller) {
        if (c is HasUserInjection) {
            App.instance.injectControllerWithFallback(c)
        } else if (c is HasInjection) {
            App.instance.injectController(c)
        }
    }
}
