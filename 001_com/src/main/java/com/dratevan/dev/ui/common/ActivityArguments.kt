/*
 * Passes one Parcelable to a new activity under a single extra key: start and startForResult put
 * it into an explicit Intent, and the started activity reads it back through parseArguments.
 */
package com.dratevan.dev.ui.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable

object ActivityArguments {
    /**
     * Shared by both writers and parseArguments, so all stay matched.
     */
    const val ARGUMENTS = "ARGUMENTS"

    @JvmStatic
    fun<T: Parcelable, C: Activity> start(from: Context, to: Class<C>, args: T) {
        val intent = Intent(from, to)
        intent.putExtra(ARGUMENTS, args)
        from.startActivity(intent)
    }

    @JvmStatic
    fun<T: Parcelable, C: Activity> startForResult(from: Activity, to: Class<C>, args: T, requestCode: Int) {
        val intent = Intent(from, to)
        intent.putExtra(ARGUMENTS, args)
        from.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    inline fun<reified T: Parcelable> parseArguments(intent: Intent): T {
        return intent.getParcelableExtra(ARGUMENTS)
    }
}
