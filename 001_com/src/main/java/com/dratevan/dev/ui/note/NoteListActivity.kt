/*
 * Shows a scrolling feed of notes mixed with calendar and plugin rows, fed by NoteListViewModel's
 * data stream through a GenericAdapter. Pull-to-refresh and load-more forward to the view model.
 * onStart binds the refresh state and the data with subscriptions cleared on stop, and
 * auto-refreshes when the list is empty. The activity and view model are handed to lifecycle
 * observers for EventBus. A CreateNoteEvent posts the note through LengthyOperationService, shows
 * progress, keeps a draft until success and offers a retry bar on failure.
 */
package com.dratevan.dev.ui.note

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blog.www.guideview.GuideBuilder
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.recyclerview.GenericAdapter
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.CreateNoteEvent
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.network.api.InformationApi
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.persistence.type.PostNoteType
import com.dratevan.dev.services.LengthyOperationService
import com.dratevan.dev.services.PostNoteReceiver
import com.dratevan.dev.tool.DownloadManager
import com.dratevan.dev.ui.check.guide.ImageGuide
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.EventBusExistanceRegister
import com.dratevan.dev.ui.common.RefreshBinder
import com.dratevan.dev.ui.dialog.PopUpManager
import com.dratevan.dev.ui.home.AudioNoteViewBinder
import com.dratevan.dev.ui.home.ChatRecordNoteViewBinder
import com.dratevan.dev.ui.home.ImageNoteViewBinder
import com.dratevan.dev.ui.home.MultiImageNoteViewBinder
import com.dratevan.dev.ui.home.NoteExpandStatusToggledEvent
import com.dratevan.dev.ui.home.TextNoteViewBinder
import com.dratevan.dev.ui.home.UndefinedNoteViewBinder
import com.dratevan.dev.ui.home.VideoNoteViewBinder
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.ui.widget.TopNotifyBar
import com.dratevan.dev.ui.widget.TopProgressBar
import com.dratevan.dev.util.LNDimensionUtil
import com.dratevan.dev.util.audio.AudioPlayer
import com.dratevan.dev.util.database.DraftDateBaseMethod
import com.dratevan.dev.util2.applySchedulers
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NoteListActivity : BaseSwipeActivity(), HasUserInjection {

    /**
     * Lazy, but first read in onCreate when the lifecycle observer is built, so it exists before
     * onStart binds to it.
     */
    val viewModel by lazy {
        obtainViewModel(NoteListViewModel::class.java)
    }

    /**
     * Element type is Any because the list mixes NoteType items with NoteListItem calendar and
     * plugin rows.
     */
    val adapter = GenericAdapter<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notes_activity)
        // Must be assigned before AudioNoteViewBinder is built below, which receives it; the same
        // instance is stopped in onStop and released in onDestroy.
        player = AudioPlayer(this)

        // Created on each onCreate and passed only to MultiImageNoteViewBinder.
        val recycelPool = RecyclerView.RecycledViewPool()
        // One item class maps to seven binders; each toggles the tapped item's expand status, and
        // the class linker below picks one binder per item.
        adapter.register(NoteType::class.java)
                .to(
                        TextNoteViewBinder(userPreferences) onToggleExpandStatus { item ->
                            item.toggleExpandStatus()
                        },
                        ImageNoteViewBinder(userPreferences) onToggleExpandStatus { item ->
                            item.toggleExpandStatus()
                        },
                        MultiImageNoteViewBinder(recycelPool, userPreferences) onToggleExpandStatus { item ->
                            item.toggleExpandStatus()
                        },
                        AudioNoteViewBinder(userPreferences, player) onToggleExpandStatus { item ->
                            item.toggleExpandStatus()
                        },
                        VideoNoteViewBinder(userPreferences) onToggleExpandStatus { item ->
                            item.toggleExpandStatus()
                        },
                        ChatRecordNoteViewBinder(userPreferences) onToggleExpandStatus { item ->
                            item.toggleExpandStatus()
                        },
                        UndefinedNoteViewBinder(userPreferences) onToggleExpandStatus { item ->
                            item.toggleExpandStatus()
                        }
                )
                .withClassLinker { _, Item ->
                    when (Item.resource_type) {
                        // Example: a note whose resource_type equals NoteModelType.TEXT_NOTE
                        // renders with TextNoteViewBinder; any value not listed here falls through
                        // to UndefinedNoteViewBinder.
                        NoteModelType.TEXT_NOTE -> TextNoteViewBinder::class.java
                        NoteModelType.IMAGE_NOTE -> ImageNoteViewBinder::class.java
                        NoteModelType.VIDEO_NOTE -> VideoNoteViewBinder::class.java
                        NoteModelType.MULTI_IMG_NOTE -> MultiImageNoteViewBinder::class.java
                        NoteModelType.AUDIO_NOTE -> AudioNoteViewBinder::class.java
                        NoteModelType.CHAT_RECORD_NOTE -> ChatRecordNoteViewBinder::class.java
                        else -> UndefinedNoteViewBinder::class.java
                    }
                }

        // Calendar and plugin rows each have exactly one binder, so they need no linker.
        adapter.register(NoteListItem.NoteCalendarItem::class.java, FeedCalendarViewBinder())
        adapter.register(NoteListItem.Plugins::class.java, FeedButtonsViewBinder())

        val feedRecyclerView = findViewById<RecyclerView>(R.id.note_list)
        feedRecyclerView.adapter = adapter
        feedRecyclerView.layoutManager = LinearLayoutManager(this)

        // refresh
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setOnRefreshListener(object : OnRefreshListener {
                    // Fired by a user pull and also by autoRefresh in onStart when the list is
                    // empty.
                    override fun onRefresh(refreshlayout: RefreshLayout) {
                        viewModel.refresh()
                    }
                })

        // load more
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        viewModel.loadMore()
                    }
                })

        // lifecycle
        lifecycle.addObserver(EventBusExistanceRegister(viewModel))
        // This registration is what lets onCreateNoteEvent and onToggleExpandStatusEvent receive
        // events.
        lifecycle.addObserver(EventBusExistanceRegister(this))
    }

    @Inject
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiService

    /**
     * Must be injected before onCreate, because every note binder is constructed with it.
     */
    @Inject
    lateinit var userPreferences: UserPreferences

    /** Set only by NoteListActivity_MembersInjector; this screen downloads nothing itself. */
    lateinit var downloadManager: DownloadManager

    /**
     * Assigned only in onCreateOptionsMenu, so tryShowBackGuideView checks isInitialized in case
     * onResume runs before the menu is created.
     */
    private lateinit var backableActionBar: BackableActionBar
    private lateinit var player: AudioPlayer
    /**
     * Lazy so the views are looked up after setContentView; first used when a post fails.
     */
    val mNotifyBar: TopNotifyBar by lazy {
        TopNotifyBar(this, findViewById<RelativeLayout>(R.id.post_note_notify_bar),
                findViewById<BaseTextView>(R.id.post_note_error_notify),
                findViewById<ImageView>(R.id.post_note_arrow))
    }

    val mProgressBar: TopProgressBar by lazy {
        TopProgressBar(findViewById<RelativeLayout>(R.id.post_note_progress_layout))
    }

    /**
     * Builds the custom action bar here; returning false means Android shows no options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        backableActionBar = BackableActionBar(this)
        backableActionBar.setCenterTitleText("恋爱记录")
        backableActionBar.setRightIcon(R.drawable.common_btn_note, View.OnClickListener {
            // The right icon opens the note-creation URL through UrlUtils.
            UrlUtils().openUrl("lianaiji://create.note", this@NoteListActivity)
        })
        backableActionBar.restoreDefaultStyle()
        return false
    }

    /**
     * Both subscriptions are disposed via stopDisposables, so they are recreated on every start.
     */
    override fun onStart() {
        super.onStart()

        // bind refresh layout
        RefreshBinder.bind(this.findViewById<SmartRefreshLayout>(R.id.refresh_layout), this.viewModel)
                .disposeBy(this.stopDisposables)

        // bind data
        this.adapter.bindToItems(this.viewModel.data.applySchedulers())
                .disposeBy(this.stopDisposables)

        // refresh data if empty
        if (this.adapter.data.isEmpty()) {
            // Skipped when the adapter still holds data, e.g. after returning from another screen,
            // to avoid reloading on every start.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Both calls run on every resume; the guide is gated by a one-shot App flag, the pop-up
        // request is not.
        tryShowBackGuideView()
        tryShowPopWindow()
    }

    private fun tryShowPopWindow() {
        // Added to disposables rather than stopDisposables, so the request outlives onStop;
        // failures are only printed. The same value 6 goes to both the request and PopUpManager.
        disposables.add(InformationApi.getPopUpsWhenLogin(6, userPreferences.userId(), userPreferences.loverGender)
                .subscribe({ r ->
                    PopUpManager(this, r.popUpsInfo, true, 6).showPopUp()
                }, { e -> e.printStackTrace() }))
    }


    private fun tryShowBackGuideView() {
        try {
            // The finally block clears the flag even on this early return, so a resume before the
            // menu exists uses up the single chance to show the guide.
            if (!App.shouldShowBackGuide() || !::backableActionBar.isInitialized) return
            val view = backableActionBar.leftLayout ?: return
            // Posting defers until the view has been laid out, so the guide can measure the
            // target's bounds.
            view.post {
                // 等视图布局完成后再显示引导
                showBackGuideView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            App.setShouldShowBackGuide(false)
        }
    }

    private fun showBackGuideView(view: View) {
        try {
            // Highlights the back button area with a corner radius of 4dp and a padding of minus
            // 6dp, both converted to pixels.
            val builder = GuideBuilder()
            builder.setTargetView(view)
                    .setAlpha(150)
                    .setHighTargetCorner(LNDimensionUtil.dp2px(4f).toInt())
                    .setHighTargetPadding(-LNDimensionUtil.dp2px(6f).toInt())
            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}
                // Dismissing the guide records it and performs a back press, which leaves this
                // screen.
                override fun onDismiss() {
                    App.setBackGuideDismissed(true)
                    onBackPressed()
                }
            })
            builder.addComponent(ImageGuide())
            builder.createGuide().show(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onStop() {
        super.onStop()
        // Stops playback when the screen is hidden; the player is kept for the next start.
        this.player.stop()
    }

    override fun onDestroy() {
        // Released before super.onDestroy so the player is freed while the activity is still
        // intact.
        this.player.destroy()
        super.onDestroy()
    }

    /**
     * Very high priority so this subscriber is called before lower-priority subscribers to the
     * same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 99999)
    fun onCreateNoteEvent(event: CreateNoteEvent) {
        event.handle {
            postNote(event.note)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToggleExpandStatusEvent(event: NoteExpandStatusToggledEvent) {
        // Searches the view model's current list, or an empty one when it has no value yet, for
        // the first NoteType with the toggled id; this index matches the adapter because the
        // adapter is bound to the same data.
        val index = this.viewModel.data.value.orEmpty().indexOfFirst {
            it is NoteType && it.id == event.noteId
        }
        // Index is -1 when the note is not in the list, so nothing is redrawn.
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    private fun postNote(note: PostNoteType) {
        // Callbacks report start, progress, completion and error of the upload.
        LengthyOperationService.startPostNote(this, note, object : PostNoteReceiver.EmptyReceiver() {
            override fun onPostStart(note: PostNoteType) {
                // The progress bar is only shown for notes carrying resources; completion and
                // error hide it either way.
                if (note.hasResources()) {
                    mProgressBar.show()
                }
                // Only new notes are saved as drafts; an insert returning 0 or less leaves
                // draft_id unchanged.
                if (!note.isEditingNote) {
                    val result = DraftDateBaseMethod.insertDraft(note.toDraftContentValues(), this@NoteListActivity)
                    if (result > 0) {
                        note.draft_id = result
                    }
                }
            }

            override fun onPostProgress(progress: Int) {
                mProgressBar.showProgress(progress)
            }

            override fun onPostComplete(note: PostNoteType) {
                mProgressBar.hide()
                // Deletes the draft only when one was recorded, so a failed post keeps the draft
                // saved in onPostStart.
                if (!note.isEditingNote && note.draft_id > 0) {
                    DraftDateBaseMethod.deleteDraft(note.draft_id, this@NoteListActivity)
                }
            }

            override fun onPostError(note: PostNoteType, throwable: Throwable) {
                mProgressBar.hide()
                // Tapping the bar resends the same note object, which runs onPostStart again.
                mNotifyBar.show("发送失败，点击重发", false, object : TopNotifyBar.OnClickListener {
                    override fun onClick() {
                        postNote(note)
                    }
                })
            }
        })
    }
}
