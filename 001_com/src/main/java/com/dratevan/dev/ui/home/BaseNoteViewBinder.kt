/*
 * Draws each note as one shared note_item row in a multi-type list and leaves the middle content
 * area to subclasses. onCreateViewHolder inflates the row and asks the subclass, through
 * onCreateContentViewHolder, for a holder built inside the content_wrapper frame. onBindViewHolder
 * fills the common header, text, hint and listeners, then hands the item to
 * onBindContentViewHolder. The expanded state lives in the companion's showAll set, so every
 * binder instance sees it, and it is keyed by note id, not by row position.
 */
package com.dratevan.dev.ui.home

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.dratevan.dev.R
import com.dratevan.dev.event.SomeEventThatWillNeverBePosted
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.ui.activity.ActivityFactory
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.DeviceInfoUtil
import com.dratevan.dev.util.GlobalInfo
import com.dratevan.dev.util.StringUtil
import com.dratevan.dev.util.UtilMethod
import com.dratevan.dev.common.show
import com.umeng.analytics.MobclickAgent

import de.hdodenhof.circleimageview.CircleImageView

import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.functions.Action
import me.drakeet.multitype.ItemViewBinder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseNoteViewBinder<ContentViewHolder>(
    val userPreferences: UserPreferences,
    val inDetail: Boolean
) : ItemViewBinder<NoteType, BaseNoteViewBinder.NoteViewHolder<ContentViewHolder>>() {
    companion object {
        /**
         * Indexed by mood minus one, so mood 1 maps to the first drawable and mood 5 to the last.
         */
        val emojiResource = intArrayOf(
            R.drawable.create_btn_mood_smile,
            R.drawable.create_btn_mood_horny,
            R.drawable.create_btn_mood_sad,
            R.drawable.create_btn_mood_cry,
            R.drawable.create_btn_mood_anger
        )

        /**
         * Moods outside 1..5, such as 0 or 6, make getOrNull return null, so the row's mood icon
         * is cleared.
         */
        fun getMoodDrawable(context: Context, mood: Int): Drawable? {
            return emojiResource.getOrNull(mood - 1)?.let {
                ContextCompat.getDrawable(context, it)
            }
        }

        // Ids of notes whose text is currently expanded
        val showAll: MutableSet<Int> = emptySet<Int>().toMutableSet()

        /**
         * The set ignores duplicate ids, so expanding twice leaves the id in once.
         */
        fun expandNote(noteId: Int) {
            showAll.add(noteId)
        }

        fun collapseNote(noteId: Int) {
            showAll.remove(noteId)
        }

        fun isShowAll(noteId: Int): Boolean {
            return showAll.contains(noteId)
        }

        /**
         * Flips the id's membership. An absent id 42 becomes expanded, and a second call removes
         * it again.
         */
        fun toggleShowAll(noteId: Int) {
            if (isShowAll(noteId)) {
                collapseNote(noteId)
            } else {
                expandNote(noteId)
            }
        }
    }

    /**
     * Looks up the shared header and text views once per inflated row and keeps the subclass's
     * content holder next to them.
     */
    class NoteViewHolder<ContentViewHolder>(
        view: View,
        val content: ContentViewHolder
    ) : RecyclerView.ViewHolder(view) {
        val avatar: CircleImageView = view.findViewById(R.id.avatar)
        val mood: ImageView = view.findViewById(R.id.mood)
        val hint: BaseTextView = view.findViewById(R.id.note_hint)
        val location: BaseTextView = view.findViewById(R.id.location_name)
        val time: BaseTextView = view.findViewById(R.id.note_time)
        val text: BaseTextView = view.findViewById(R.id.text)
        val expand: BaseTextView = view.findViewById(R.id.expand)
        val commentsCount: BaseTextView = view.findViewById(R.id.comments_count)
    }

    /** Replaces the expand link's own toggle, when set (see ui.note's onToggleExpandStatus). */
    var expandToggled: ((NoteType) -> Unit)? = null

    /**
     * Runs last in onBindViewHolder, after the common fields and listeners are set.
     */
    abstract fun onBindContentViewHolder(holder: ContentViewHolder, item: NoteType)
    /**
     * The parent it receives is the row's content_wrapper frame, not the RecyclerView.
     */
    abstract fun onCreateContentViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ContentViewHolder

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDummyEvent(e: SomeEventThatWillNeverBePosted) {
    }

    /**
     * Passes attachToRoot as false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NoteViewHolder<ContentViewHolder> {
        val root = inflater.inflate(R.layout.note_item, parent, false)
        return NoteViewHolder(root, onCreateContentViewHolder(
            inflater,
            root.findViewById<FrameLayout>(R.id.content_wrapper))
        )
    }

    override fun onBindViewHolder(holder: NoteViewHolder<ContentViewHolder>, item: NoteType) {
        val context = holder.itemView.context

        val avatar = userPreferences.avatarUrlForUser(item.owner_user_id)
        val defaultImageRes = userPreferences.defaultHeadForUser(item.owner_user_id)
        when {
            // A null or empty URL shows the user's default head directly. Otherwise the loader
            // shows that head as a placeholder until the image arrives.
            avatar.isNullOrEmpty() -> holder.avatar.setImageResource(defaultImageRes)
            else -> LovenoteImageLoader.loadImage(context, avatar, holder.avatar)
                .placeholderResId(defaultImageRes)
                .load()
        }
        holder.mood.setImageDrawable(getMoodDrawable(context, item.emotion))
        holder.location.text = item.location_name
        if (item.location_name.isNullOrEmpty()) holder.location.visibility = View.GONE
        else holder.location.visibility = View.VISIBLE
        holder.time.text = DateProcess.getTimeFromMilliseconds(item.event_happen_datetime)
        // A count of zero shows an empty label instead of "0".
        holder.commentsCount.text = if (item.comments_count > 0) item.comments_count.toString() else ""
        // Resource type 1 uses the content, and all others use the description. The chosen text is
        // also what the long-press copies.
        val content = if (item.resource_type == 1) {
            item.resource.content
        } else item.resource.description

        holder.text.text = StringUtil.getSpannableString(content, context)
        // Empty text hides both views, and a detail page shows the full text with no expand link.
        // Only list rows measure the text for overflow.
        if (content.isNullOrEmpty()) {
            holder.text.visibility = View.GONE
            holder.expand.visibility = View.GONE
        } else if (inDetail) {
            holder.text.visibility = View.VISIBLE
            holder.expand.visibility = View.GONE
        } else {
            holder.text.visibility = View.VISIBLE
            // The link starts hidden and is shown only if the measurement below finds overflow.
            holder.expand.visibility = View.GONE
            // Type 1 notes allow 5 lines and others allow 2. The limit is measured before the
            // expanded state is applied, so an expanded long note keeps its collapse link.
            var maxLines = if (item.resource_type == 1) 5 else 2
            // The usable width is the screen width less 20 scaled by PxtoDp.
            val maxWidth = DeviceInfoUtil.getWidth(context) - 20 * GlobalInfo.PxtoDp
            val isOverFlowed = holder.text.isOverFlowed(maxLines, maxWidth)
            holder.expand.visibility = if (isOverFlowed) View.VISIBLE else View.GONE

            // An expanded note lifts the line limit entirely and swaps the link label.
            if (isShowAll(item.id)) {
                holder.expand.text = "收起"
                maxLines = Int.MAX_VALUE
            } else {
                holder.expand.text = "展开"
            }
            holder.text.maxLines = maxLines
        }
        // The listener is set in every branch, even when the link is hidden.
        holder.expand.setOnClickListener {
            // The analytics event fires only when the note is being expanded, not when it
            // collapses.
            if (!isShowAll(item.id)) {
                MobclickAgent.onEvent(context, "6_feed_click_detail", userPreferences.userGenderMap())
            }
            // A list that set expandToggled toggles the note itself and redraws the row.
            expandToggled?.invoke(item) ?: run {
                // Flips the shared state, and notifyItemChanged rebinds this row so the check
                // above re-reads it.
                toggleShowAll(item.id)
                adapter.notifyItemChanged(holder.adapterPosition)
            }
        }
        // Type 20 shows a hint built from create_timestamp, and type 6 shows the number of chat
        // messages. Every other type hides the hint.
        if (item.type == 20) {
            holder.hint.text = "于 ${DateProcess.getTimeFromMilliseconds(item.create_timestamp)} 补记"
            holder.hint.visibility = View.VISIBLE
        } else if (item.type == 6) {
            holder.hint.text = "记录了${item.resource.messages.size}条聊天对话"
            holder.hint.visibility = View.VISIBLE
        } else holder.hint.visibility = View.GONE

        onBindContentViewHolder(holder.content, item)
        // On a detail page the row has no click handler, which avoids opening the same detail
        // again.
        if (!inDetail) {
            holder.itemView.setOnClickListener {
                ActivityFactory.goNoteDetailPage(context, item.id)
            }
        }
        // Returning true consumes the long press so no ordinary click follows.
        holder.itemView.setOnLongClickListener {
            MobclickAgent.onEvent(context, "6_feed_click_copy")
            MaterialDialog.Builder(context).show(mapOf("复制" to Action {
                UtilMethod.copyText(context, content)
            }))
            true
        }
    }

}
