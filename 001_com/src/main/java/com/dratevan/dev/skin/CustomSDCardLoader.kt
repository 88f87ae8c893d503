/*
 * Loads skins from files in the skin library's skin directory and registers itself under its own
 * loader strategy number. getPath simply forwards to getSkinPath.
 */
package com.dratevan.dev.skin

import android.content.Context
import java.io.File
import skin.support.load.SkinSDCardLoader
import skin.support.utils.SkinFileUtils

class CustomSDCardLoader : SkinSDCardLoader() {
    companion object {
        /**
         * SkinHelper.loadSkin passes this same Int.MAX_VALUE strategy, which selects this loader.
         */
        const val SKIN_LOADER_STRATEGY_SDCARD = Int.MAX_VALUE
    }

    fun getPath(context: Context, skin: String): String {
        return getSkinPath(context, skin)
    }

    override fun getSkinPath(context: Context, skinName: String): String {
        // For example, skin "boy.skin" resolves to the absolute path of boy.skin inside the skin
        // directory.
        return File(SkinFileUtils.getSkinDir(context), skinName).absolutePath
    }

    override fun getType(): Int {
        return SKIN_LOADER_STRATEGY_SDCARD
    }
}
