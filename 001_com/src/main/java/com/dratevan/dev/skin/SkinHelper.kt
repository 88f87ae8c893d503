/*
 * Switches skins and picks colours for the current skin. loadSkin announces the change on the
 * EventBus, then loads through the Int.MAX_VALUE strategy that CustomSDCardLoader returns, but
 * only when the name differs from the current one. Each colour getter tests whether curSkinName
 * equals the girl skin, so any other name, including none, yields the boy colours.
 */
package com.dratevan.dev.skin

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.dratevan.dev.R
import com.dratevan.dev.event.SkinChangedEvent
import io.reactivex.functions.Action
import org.greenrobot.eventbus.EventBus
import skin.support.SkinCompatManager

object SkinHelper {
    const val GIRL_THEME_V1 = "girl.skin"
    const val BOY_THEME_V1 = "boy.skin"

    const val BLUE = "Blue"
    const val PINK = "Pink"

    @JvmStatic
    @JvmOverloads
    fun loadSkin(skinName: String, completion: Action? = null) {
        // The event is posted before loading, and also when the skin is unchanged or the load
        // fails.
        EventBus.getDefault().post(SkinChangedEvent(skinName))

        val skinManager = SkinCompatManager.getInstance()
        // When the skin is unchanged, completion runs at once.
        if (skinName != skinManager.curSkinName) {
            // The final Int.MAX_VALUE argument selects CustomSDCardLoader's strategy.
            SkinCompatManager.getInstance().loadSkin(skinName, object : SkinCompatManager.SkinLoaderListener {
                override fun onStart() {}
                // Completion runs on both onSuccess() and the error callback, so callers continue either
                // way.
                override fun onSuccess() {
                    completion?.run()
                }

                override fun onFailed(errMsg: String) {
                    completion?.run()
                }
            }, Int.MAX_VALUE)
        } else {
            completion?.run()
        }
    }

    @JvmStatic
    fun themeNameToSkinName(theme: String): String {
        // For example, "Pink" becomes "girl.skin", while "Blue" or any unknown value becomes
        // "boy.skin"; skin names pass through unchanged.
        return when (theme) {
            BOY_THEME_V1, GIRL_THEME_V1 -> theme
            PINK -> GIRL_THEME_V1
            else -> BOY_THEME_V1
        }
    }

    @JvmStatic
    @ColorRes
    fun tintColor(): Int {
        val skinManager = SkinCompatManager.getInstance()
        // Returns a resource id, not a colour; callers must resolve it.
        return if (skinManager.curSkinName == GIRL_THEME_V1) R.color.girlColor else R.color.boyColor
    }

    /** The name most callers use for tintColor(). */
    @JvmStatic
    @ColorRes
    fun getThemeColor(): Int = tintColor()

    @JvmStatic
    @ColorRes
    fun tintColor1(): Int {
        val skinManager = SkinCompatManager.getInstance()
        // These are the "10" variants of the two theme colours.
        return if (skinManager.curSkinName == GIRL_THEME_V1) R.color.girlColor10 else R.color.boyColor10
    }

    @JvmStatic
    @ColorRes
    fun tintColor2(): Int {
        val skinManager = SkinCompatManager.getInstance()
        return if (skinManager.curSkinName == GIRL_THEME_V1) R.color.red else R.color.theme_light_blue
    }

    @JvmStatic
    @JvmName("getGradientColor0")
    @ColorInt
    fun gradientColor0(): Int {
        val skinManager = SkinCompatManager.getInstance()
        // Unlike the tint getters, this returns a parsed colour int from a fixed hex value, not a
        // resource id.
        return if (skinManager.curSkinName == GIRL_THEME_V1) Color.parseColor("#FF90A2") else Color.parseColor("#75A0FF")
    }

    @JvmStatic
    @JvmName("getGradientColor1")
    @ColorInt
    fun gradientColor1(): Int {
        val skinManager = SkinCompatManager.getInstance()
        // The second colour of the gradient pair, chosen by the same girl-skin test as
        // gradientColor0.
        return if (skinManager.curSkinName == GIRL_THEME_V1) Color.parseColor("#FFCACE") else Color.parseColor("#C6DDFF")
    }
}
