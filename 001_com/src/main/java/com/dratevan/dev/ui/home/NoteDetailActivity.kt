/*
 * Shows one note and its comment thread in a single list, and lets the user comment, delete
 * comments, and delete, copy or edit the note. The note comes from the launching intent, and
 * NoteDetailViewModel loads the note with its comments. Each onStart binds the view model's data
 * stream to the adapter and its refresh state to the pull-to-refresh layout, both registered in
 * stopDisposables. Unsent comment text is cached in the user database under the note id. A
 * NewNoteEvent for this note triggers a reload, and deleting the note posts EventBus events before
 * the screen closes.
 */
package com.dratevan.dev.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.R
import com.dratevan.dev.business.BaseRequest
import com.dratevan.dev.contextutil.RecyclerBinder
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.common.show
import com.dratevan.dev.contextutil.showDelete
import com.dratevan.dev.contextutil.showProgress
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.DeleteNoteEvent
import com.dratevan.dev.event.NewNoteEvent
import com.dratevan.dev.event.NewNoteResourceEvent
import com.dratevan.dev.image.ShareMenu
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.ui.activity.PostInputPanel
import com.dratevan.dev.ui.common.BaseActivity
import com.dratevan.dev.ui.common.EventBusExistanceRegister
import com.dratevan.dev.ui.common.ForActivityArgument
import com.dratevan.dev.ui.common.RefreshBinder
import com.dratevan.dev.ui.common.SimpleTextWatcher
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.ui.note.NewNoteActivity
import com.dratevan.dev.ui.rongchat.voice.VoicePlayer
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.UtilMethod
import com.dratevan.dev.util.audio.AudioPlayer
import com.dratevan.dev.util.database.Comment
import com.dratevan.dev.util.database.UserDatabase
import com.dratevan.dev.util.database.getNoteCachedInputText
import com.dratevan.dev.util.database.updateNoteCachedInputText
import com.dratevan.dev.util2.RxSchedulers2
import com.dratevan.dev.util2.mainThread
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.withKClassLinker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NoteDetailActivity : BaseActivity(), HasUserInjection, ForActivityArgument<NoteType>, CommentViewBinder.OnCommentLongClickListener {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userDatabase: UserDatabase

    @Inject
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiService

    lateinit var viewModel: NoteDetailViewModel

    override fun parseIntentForArgument(intent: Intent): NoteType? {
        // Prefers a Parcelable under "ARGUMENTS". If that is absent, it falls back to a JSON
        // string under NOTE_ITEM_KEY decoded by Gson, and returns null when neither extra is
        // present.
        return intent.getParcelableExtra<NoteType>("ARGUMENTS")
                ?: intent.getStringExtra(NOTE_ITEM_KEY)?.let { com.google.gson.Gson().fromJson(it, NoteType::class.java) }
    }

    override fun onParsedArgument(arg: NoteType) {
        this.note = arg
    }

    /**
     * The draft lookup, event filtering and menu all read this lateinit field, so any access
     * before onParsedArgument sets it throws.
     */
    lateinit var note: NoteType

    /**
     * Holds both Comment and NoteType rows, filled from viewModel.data through RecyclerBinder in
     * onStart.
     */
    val adapter = MultiTypeAdapter()

    /**
     * The same player is handed to AudioNoteViewBinder, so stopping or destroying it here also
     * affects audio rows.
     */
    private lateinit var player: AudioPlayer

    companion object {
        const val NOTE_ITEM_KEY = "NOTE_ITEM_KEY"
        /**
         * showMenu maps position 0 to deleting the note and 1 to copying its text. An edit item is
         * appended at position 2 only when editing is supported.
         */
        val MenuItem = arrayOf("删除记录", "复制文字")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notedetail_activity)
        player = AudioPlayer(this)
        val pool = RecyclerView.RecycledViewPool()
        val visitorPool = RecyclerView.RecycledViewPool()
        adapter.register(Comment::class.java, CommentViewBinder(userPreferences, this))
        // One-to-many registration: for each note at a position, noteTypeLinker returns which of
        // these seven binder classes renders it.
        with(adapter.register(NoteType::class.java)) {
            to(
                    TextNoteViewBinder(userPreferences, true),
                    ImageNoteViewBinder(userPreferences, true),
                    MultiImageNoteViewBinder(pool, userPreferences),
                    AudioNoteViewBinder(userPreferences, player, true),
                    VideoDetailNoteViewBinder(userPreferences),
                    ChatRecordNoteViewBinder(userPreferences, true),
                    UndefinedNoteViewBinder(userPreferences, true)
            )
        }.withKClassLinker { position, item -> noteTypeLinker(position, item) }
        findViewById<RecyclerView>(R.id.note_detail_content).adapter = adapter
        findViewById<RecyclerView>(R.id.note_detail_content).layoutManager = LinearLayoutManager(this)
        // The factory receives this activity twice. ViewModelProviders returns the existing
        // instance when one is already stored for this activity.
        viewModel = ViewModelProviders.of(this, NoteDetailViewModelFactory(this, this)).get(NoteDetailViewModel::class.java)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener({ it -> viewModel.refresh() })
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { refreshLayout -> viewModel.loadMore() }
        // onSend always returns true, even when makeComment rejects empty text. Cancel and
        // other-half changes do nothing.
        val input = PostInputPanel(this, findViewById(R.id.input), object : PostInputPanel.PostCallback {
            override fun onSend(rawContent: String?, extra: Int, itemList: List<ItemType>?): Boolean {
                makeComment(rawContent)
                return true
            }

            override fun onCancel() {
            }

            override fun onOtherHalfChanged(show: Boolean) {
            }

        })
        input.addTool(PostInputPanel.PostToolType.ATTA)
        input.addTool(PostInputPanel.PostToolType.IMAGE)
        input.addTool(PostInputPanel.PostToolType.SHARE)

        // Keep an unsent comment draft per note
        findViewById<EditText>(R.id.community_post_edit_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                userDatabase.cacheDao().updateNoteCachedInputText(note.id, input.inputText)
            }

        })
        // Restores the cached draft for this note into the panel.
        input.setInputText(userDatabase.cacheDao().getNoteCachedInputText(note.id))
        lifecycle.addObserver(EventBusExistanceRegister(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val backable = BackableActionBar(this)
        backable.setCenterTitleText("记录")
        backable.addIconButton(R.drawable.common_btn_more) { v ->
            trackEvent("5_note_click_more")
            showMenu(v)
        }
        backable.restoreDefaultStyle()
        return false
    }

    override fun onPause() {
        super.onPause()
        // Stops the shared VoicePlayer only when it reports playing and has a current player.
        if (VoicePlayer.playing && VoicePlayer.currentPlayer != null) {
            VoicePlayer.currentPlayer.stop();
        }
    }

    override fun onStart() {
        super.onStart()
        // These subscriptions are made on every start and added to stopDisposables together with
        // the list binding below.
        RefreshBinder.bindRefresh(findViewById<SmartRefreshLayout>(R.id.refresh_layout), viewModel).disposeBy(stopDisposables)
        RecyclerBinder.bind(adapter, viewModel.data.mainThread()).disposeBy(stopDisposables)
        // With no rows yet, as on the first start, autoRefresh fires the refresh listener and so
        // viewModel.refresh(). Later starts keep the rows they already show.
        if (adapter.items.isEmpty())
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }


    override fun onStop() {
        super.onStop()
        // Playback stops when the screen is hidden. The player itself is released only in
        // onDestroy, before super runs.
        player.stop()
    }

    override fun onDestroy() {
        player.destroy()
        super.onDestroy()
    }

    /**
     * A long press opens a one-action dialog. Confirming the delete shows a progress dialog that
     * the deleteComment callback dismisses, and that callback also records the tracking event.
     * Returns false.
     */
    override fun onCommentLongClickListener(holder: CommonViewHolder, item: Comment): Boolean {
        val actionMap = mapOf("删除评论" to Action {
            MaterialDialog.Builder(this).showDelete {
                val tips = showProgress("删除中...")
                viewModel.deleteComment(item, Action {
                    tips.dismiss()
                    trackEvent("6_note_delete-reply", userPreferences.userGenderMap())
                })
            }
        })

        MaterialDialog.Builder(this).show(actionMap)
        return false
    }

    private fun onDeleteNote() {
        MaterialDialog.Builder(this).showDelete {
            // On success, the note-resource event is posted only for notes with resources; on
            // failure a toast is shown and the activity stays open.
            apiService.deleteNote(note.id)
                    .compose(RxSchedulers2.transformer())
                    .subscribe(Consumer<BaseRequest> {
                        // Posted before finish() so that other screens listening on EventBus can
                        // drop the deleted note.
                        EventBus.getDefault().post(DeleteNoteEvent(note))
                        if (note.hasResources()) {
                            EventBus.getDefault().post(NewNoteResourceEvent())
                        }
                        ToastHelper.showToast("删除成功")
                        trackEvent("6_note_detele-note", userPreferences.userGenderMap())
                        finish()
                    }, Consumer<Throwable> {
                        it.printStackTrace()
                        ToastHelper.showToast("删除失败")
                    })
        }
    }

    private fun makeComment(rawContent: String?) {
        // Null and empty text both stop here with a toast. The later ?: "" only satisfies the
        // non-null parameter type.
        if (rawContent.isNullOrEmpty()) {
            ToastHelper.showToast("请输入评论内容")
            return
        }
        val progress = showProgress("发送中...")
        // The progress dialog is dismissed whatever the result. The success event is tracked only
        // when the callback gets true.
        viewModel.sendComment(rawContent ?: "", Consumer<Boolean> {
            if (it) {
                trackEvent("6_note_reply-success", userPreferences.userGenderMap())
            }
            progress.dismiss()
        })
    }

    private fun showMenu(v: View) {
        // Editing is offered only when resource_type is 1 to 5 and type is not 20. For example,
        // resource_type 3 with type 20 gives a two-item menu, so position 2 never fires.
        var supportEdit = listOf(1, 2, 3, 4, 5).contains(note.resource_type)
        val shareMenu = if (supportEdit && note.type != 20) ShareMenu(MenuItem + "编辑记录") else ShareMenu(MenuItem)
        shareMenu.setItemClickListener { view, pos ->
            when (pos) {
                0 -> {
                    onDeleteNote()
                }
                1 -> {
                    trackEvent("6_note_copy-note", userPreferences.userGenderMap())
                    UtilMethod.copyText(this, note.content);
                }
                2 -> {
                    trackEvent("5_lovenote_edit")
                    val intent = Intent(this, NewNoteActivity::class.java)
                    intent.putExtra("from", 4)
                    // Passes viewModel.currentNote rather than the note parsed from the intent,
                    // with "from" set to 4.
                    intent.putExtra("noteItem", viewModel.currentNote)
                    startActivity(intent)
                }
            }
        }
        shareMenu.show(v, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewNoteNotifyEvent(event: NewNoteEvent) {
        val id = event.id
        // Events for other notes are ignored. A match calls autoRefresh, which runs the refresh
        // listener set in onCreate.
        if (id == note.id) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        }
    }
}
