/*
 * Binds the list form of a video note. It loads only the thumbnail, and a tap on the play button
 * records an event and opens VideoViewActivity with the video URL, so there is no download or
 * inline playback in this row. It passes false to the base binder, where the detail binder passes
 * true.
 */
package com.dratevan.dev.ui.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.activity.VideoViewActivity
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.ui.widget.CommonViewHolder

class VideoNoteViewBinder(userPreferences: UserPreferences) : BaseNoteViewBinder<CommonViewHolder>(userPreferences, false) {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.note_video_item_content, parent, true)
        return CommonViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: CommonViewHolder, item: NoteType) {
        val context = holder.itemView.context
        // This one URL serves as both the thumbnail source and the address handed to the player
        // activity.
        val url = UrlHelper.getUrl(item.resource.host, item.resource.path)

        ImageLoader.display(context, url, holder.itemView.findViewById<RoundedImageView>(R.id.note_video_thumbnail))
        // The click lambda captures the url and context of this bind, so the activity opens the
        // item that was shown when the listener was set.
        holder.itemView.findViewById<ImageView>(R.id.note_video_play_button).setOnClickListener {
            EventTracker.track("6_feed_click_video", userPreferences.userGenderMap())
            context.startActivity(Intent(context, VideoViewActivity::class.java).apply {
                putExtra("url", url)
            })
        }
    }
}
