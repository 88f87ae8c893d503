/*
 * Binds a video note in the detail view: it shows a thumbnail, plays the video from a local cache
 * file, and downloads that file first when it is missing. The cache check picks one of two paths.
 * A cached file plays at once; a missing one is written by Ion while the play button is hidden and
 * the progress bar shows. The download callback, the play-state listener and the click listener
 * all change the same thumbnail, play button and progress bar, so what is visible depends on which
 * of them ran last. The base binder gets true here, while VideoNoteViewBinder passes false.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.koushikdutta.ion.Ion
import com.dratevan.dev.R
import com.dratevan.dev.util.FileUtils
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.ui.widget.VideoView
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

class VideoDetailNoteViewBinder(userPreferences: UserPreferences) : BaseNoteViewBinder<CommonViewHolder>(userPreferences, true) {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.note_video_detail_item_content, parent, true)
        return CommonViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: CommonViewHolder, item: NoteType) {
        val context = holder.itemView.context
        // One URL feeds both the thumbnail and the download. The cache file is named by the
        // resource path alone, so two notes with the same path but different hosts share one
        // cached file.
        val url = UrlHelper.getUrl(item.resource.host, item.resource.path)

        ImageLoader.display(context, url, holder.itemView.findViewById<RoundedImageView>(R.id.note_detail_video_thumbnail))
        val file = FileUtils.fileInCachesDir(item.resource.path)

        // Hides the progress bar and hands the cached file to the player
        val showVideo: () -> Unit = {
            holder.itemView.findViewById<SmoothProgressBar>(R.id.note_detail_video_progress).run {
                visibility = View.GONE
            }
            holder.itemView.findViewById<VideoView>(R.id.note_detail_video).run {
                setVideoPath(file.absolutePath)
            }
        }
        // A file left by an earlier bind is played straight away, with no network request.
        if (file.exists()) {
            showVideo()
        } else {
            // While downloading, the button is hidden so the user cannot tap play before a file
            // exists, and Ion moves the visible progress bar.
            holder.itemView.findViewById<ImageView>(R.id.note_detail_video_play_button).run {
                visibility = View.GONE
            }
            holder.itemView.findViewById<SmoothProgressBar>(R.id.note_detail_video_progress).run {
                visibility = View.VISIBLE
            }

            Ion.with(context).load(url)
                    .progressBar(holder.itemView.findViewById<SmoothProgressBar>(R.id.note_detail_video_progress))
                    .write(file)
                    .setCallback { e, _ ->
                        if (e != null) {
                            // The partly written file is removed so that a later bind's exists()
                            // check does not play a truncated video. The play button stays hidden
                            // after a failure.
                            file.delete()
                            holder.itemView.findViewById<SmoothProgressBar>(R.id.note_detail_video_progress).visibility = View.GONE
                            return@setCallback
                        }
                        // Only on success does the button come back, and then the cached file is
                        // played.
                        holder.itemView.findViewById<ImageView>(R.id.note_detail_video_play_button).run {
                            visibility = View.VISIBLE
                        }
                        showVideo()
                    }
        }

        // These listeners are attached on every bind, whether or not the file is ready yet.
        holder.itemView.findViewById<VideoView>(R.id.note_detail_video).run {
            setOnPreparedListener {
                setLooping(false)
            }
            setOnPlayStateListener {
                // When playback starts, the thumbnail and button hide. When it stops, only the
                // button returns and the thumbnail stays hidden.
                if (it) {
                    holder.itemView.findViewById<RoundedImageView>(R.id.note_detail_video_thumbnail).run {
                        visibility = View.GONE
                    }
                    holder.itemView.findViewById<ImageView>(R.id.note_detail_video_play_button).run {
                        visibility = View.GONE
                    }
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.note_detail_video_play_button).run {
                        visibility = View.VISIBLE
                    }
                }
            }
            setOnClickListener {
                // The event is tracked on every tap, for pause as well as play.
                EventTracker.track("6_note_click_video", userPreferences.userGenderMap())
                if ((it as VideoView).isPlaying) {
                    holder.itemView.findViewById<VideoView>(R.id.note_detail_video).pause()
                } else {
                    holder.itemView.findViewById<VideoView>(R.id.note_detail_video).start()
                }
            }
        }
    }
}
