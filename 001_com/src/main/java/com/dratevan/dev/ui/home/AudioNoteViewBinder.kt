/*
 * Binds audio note rows and routes callbacks from one shared AudioPlayer to the row whose clip is
 * playing. Attach and detach events keep a list of on-screen holders, and each bound view is
 * tagged with its NoteType. A click stops the player, stores the clip URL in playingUrl, then
 * starts playback with this binder as listener. Each callback rebuilds every tagged row's URL and
 * updates only the rows that match playingUrl.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.audio.AudioPlayer
import kotlinx.android.synthetic.main.note_audio_item_content.*

class AudioNoteViewBinder(
    userPreferences: UserPreferences,
    private val audioPlayer: AudioPlayer,
    inDetail: Boolean = false
) : BaseNoteViewBinder<CommonViewHolder>(userPreferences, inDetail),
    AudioPlayer.PlaybackListener {

    // Set on click and cleared in onAudioEnd; it is the only key linking player callbacks to rows.
    private var playingUrl: String? = null
    // Holds only attached holders, so playback updates reach rows on screen and detached ones are
    // dropped.
    private val holders = mutableListOf<NoteViewHolder<CommonViewHolder>>()

    override fun onCreateContentViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): CommonViewHolder {
        // With attachToRoot true, inflate adds the layout into parent and returns parent, so the
        // holder wraps the container view.
        val itemView = inflater.inflate(
            R.layout.note_audio_item_content,
            parent, true
        )
        return CommonViewHolder(itemView)
    }

    override fun onViewDetachedFromWindow(holder: NoteViewHolder<CommonViewHolder>) {
        super.onViewDetachedFromWindow(holder)
        holders.remove(holder)
    }

    override fun onViewAttachedToWindow(holder: NoteViewHolder<CommonViewHolder>) {
        super.onViewAttachedToWindow(holder)
        holders.add(holder)
    }

    // 查找正在播放的条目
    private fun findHolder(
        block: (holder: NoteViewHolder<CommonViewHolder>, item: NoteType) -> Unit
    ) {
        holders.forEach { holder ->
            val audioView = holder.content.note_audio
            val tag = audioView.tag
            // Rows without a NoteType tag are skipped. The URL is built the same way as in
            // onBindContentViewHolder, so both strings are equal for the same item.
            val item = tag as? NoteType ?: return@forEach
            val url = UrlHelper.getUrl(item.resource.host, item.resource.path)
            if (url == playingUrl) {
                block(holder, item)
            }
        }
    }

    override fun onAudioStart() {
        findHolder { holder, _ ->
            holder.content.note_audio
                .startPlaying()
        }
    }

    override fun onAudioEnd() {
        findHolder { holder, _ ->
            holder.content.note_audio
                .stopPlaying()
        }
        // Cleared only after the views stop, because findHolder needs the old URL to find the row.
        playingUrl = null
    }

    override fun onAudioTimelineChanged(total: Long, current: Long) {
        findHolder { holder, _ ->
            holder.content.note_audio
                .updateProgress(total, current)
        }
    }

    override fun onBindContentViewHolder(
        holder: CommonViewHolder,
        item: NoteType
    ) {
        holder.note_audio.tag = item

        val audioUrl = UrlHelper.getUrl(item.resource.host, item.resource.path)

        // A gender value of 1 picks the boy background; any other value gets the girl one.
        val bgDrawable =
            if (userPreferences.userGender() == 1) R.drawable.sl_feed_audio_bg_boy else R.drawable.sl_feed_audio_bg_girl

        holder.note_audio
            .setBackgroundResource(bgDrawable)
        holder.note_audio_bg
            .setBackgroundResource(bgDrawable)

        // Clears playback state that a recycled view may carry from an earlier item.
        holder.note_audio.reset()

        holder.note_audio.setOnClickListener {
            if (inDetail) {
                EventTracker.track(
                    "6_note_click_voice",
                    userPreferences.userGenderMap()
                )
            } else {
                EventTracker.track(
                    "6_feed_click_voice",
                    userPreferences.userGenderMap()
                )
            }
            // Ends the row still playing while playingUrl names it.
            audioPlayer.stop()
            // Loading stays shown until onAudioStart switches the view to playing.
            holder.note_audio.showLoading()
            playingUrl = audioUrl
            audioPlayer.play(audioUrl, this)
        }

    }
}
