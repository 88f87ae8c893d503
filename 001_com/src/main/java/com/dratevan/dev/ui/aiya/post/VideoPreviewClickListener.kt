/*
 * Opens a video preview for a post's url when clicked, using the context captured when the
 * listener was built.
 */
package com.dratevan.dev.ui.aiya.post

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.dratevan.dev.ui.video.VideoPreviewActivity
import com.dratevan.dev.ui.video.VideoPreviewArguments

class VideoPreviewClickListener(
    private val url: String,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An empty url makes the click do nothing, so no preview activity is started.
        if (!TextUtils.isEmpty(url)) {
            val arguments = VideoPreviewArguments(url, true)
            val intent = VideoPreviewActivity.buildIntent(context, arguments)
            context.startActivity(intent)
        }
    }

}
