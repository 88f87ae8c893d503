/*
 * Builds and shows a bottom-anchored, full-width share dialog: a title from the ShareFrom, a grid
 * of the given platforms and a cancel button. Tapping a platform records an analytics event built
 * by umengClick and umengMap, dismisses the dialog, then posts the callback on the main
 * dispatcher; cancel dismisses it and posts onShareCancelled the same way.
 */
package com.dratevan.dev.share

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.view.BaseButton
import com.dratevan.dev.ui.view.BaseTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The constructor is private, so the dialog is only reached through the companion's show.
 */
class ShareDialog private constructor() {

  interface ShareDialogCallback {
    fun onPlatformClicked(platform: Platform)
    fun onShareCancelled()
  }

  companion object {


    /**
     * A null callback still lets the dialog open and close; clicks then only dismiss it and record
     * analytics.
     */
    fun show(context: Context, from: ShareFrom, platforms: List<Platform>, callback: ShareDialogCallback?) {

      val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_page, null)

      (contentView.findViewById<View>(R.id.share_common_tv) as BaseTextView).text = from.title()


      val dialog = Dialog(context, R.style.common_dialog)

      dialog.setContentView(contentView)


      dialog.show()

      val adapter = ShareDialogAdapter(context, platforms)
      val gridView = contentView.findViewById<View>(R.id.share_grid_view) as GridView
      gridView.adapter = adapter
      // The adapter is built from the same platforms list, so grid position i indexes that list
      // directly, e.g. the third cell gives platforms[2].
      gridView.setOnItemClickListener { _, _, i, _ ->

        val platform = platforms[i]

        umengClick(from, platform)

        dialog.dismiss()
        // The callback is launched as a coroutine on the main dispatcher rather than called
        // inline, so it runs after this click handler has returned and the dismiss call has been
        // made.
        GlobalScope.launch(Dispatchers.Main) {
          callback?.onPlatformClicked(platform)
        }

      }

      (contentView.findViewById<View>(R.id.share_cancel_btn) as BaseButton).setOnClickListener {
        dialog.dismiss()
        GlobalScope.launch(Dispatchers.Main) {
          callback?.onShareCancelled()
        }
      }



      // The window is read after show(); the `!!` throws if the dialog has no window.
      val dialogWindow = dialog.window!!
      dialogWindow.decorView.setPadding(0, 0, 0, 0)


      // Full width, anchored to the bottom of the screen
      val lp = dialogWindow.attributes
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT
      lp.gravity = Gravity.BOTTOM

      dialogWindow.attributes = lp
    }

    // Analytics attributes for a share event: the user's gender and the target platform
    private fun umengMap(platform: Platform): Map<String, String> {
      val map = HashMap<String, String>()

      val persistence = App.getInstance().persistence
      val me = persistence.userInfo

     // Only gender 1 gets the first label; any other value, or no stored user info, falls into the
     // else branch.
     if (me != null && me.gender == 1) {
       map["sex"] = "男"
     } else {
       map["sex"] = "女"
     }

      // A platform not listed here leaves the platform key out of the map, so the event carries
      // only the gender entry.
      when(platform) {
        Platform.WX_SESSION -> map["shareplantfrom"] =  "微信"
        Platform.WX_TIMELINE -> map["shareplantfrom"] = "朋友圈"
        Platform.WEIBO -> map["shareplantfrom"] =  "微博"
        Platform.QQ -> map["shareplantfrom"] = "QQ好友"
        Platform.QZONE -> map["shareplantfrom"] = "QQ空间"
        else -> {
        }
      }
      return map
    }


    private fun umengClick(from: ShareFrom, platform: Platform) {

      val platformText = umengMap(platform)

      // A ShareFrom not listed here records no event.
      when (from) {
        ShareFrom.CUSTOM_QUOTE -> {
          EventTracker.onEvent("6_dailysentence_click_share",platformText)
        }
        ShareFrom.QUOTE_HISTORY -> {
          EventTracker.onEvent("6_dailysentence_history_share",platformText)
        }
        ShareFrom.MEMORY -> {
          EventTracker.onEvent("6_feed_favourite_share",platformText)
        }
        ShareFrom.CHAT -> {
          EventTracker.onEvent("6_chat_share",platformText)
        }
        else -> {}

      }

    }

  }



}
