package com.dratevan.dev.ui.common

import android.app.Activity
import android.content.Context
import android.os.Parcelable

/**
 * The names some callers use to start an activity with a [Parcelable] argument; all of them go
 * through [ActivityArguments], so the target reads the argument back with
 * [ActivityArguments.parseArguments].
 */
object ActivityLauncher {

    @JvmStatic
    fun <T : Parcelable, C : Activity> start(from: Context, to: Class<C>, args: T) =
            ActivityArguments.start(from, to, args)

    @JvmStatic
    fun <T : Parcelable, C : Activity> startActivity(from: Context, to: Class<C>, args: T) =
            ActivityArguments.start(from, to, args)

    @JvmStatic
    fun <T : Parcelable, C : Activity> launch(from: Context, to: Class<C>, args: T) =
            ActivityArguments.start(from, to, args)

    @JvmStatic
    fun <T : Parcelable, C : Activity> launch(from: Activity, to: Class<C>, args: T, requestCode: Int) =
            ActivityArguments.startForResult(from, to, args, requestCode)

    @JvmStatic
    fun <T : Parcelable, C : Activity> launchForResult(from: Activity, to: Class<C>, args: T, requestCode: Int) =
            ActivityArguments.startForResult(from, to, args, requestCode)

    @JvmStatic
    fun <T : Parcelable, C : Activity> startForResult(from: Activity, to: Class<C>, args: T, requestCode: Int) =
            ActivityArguments.startForResult(from, to, args, requestCode)
}
