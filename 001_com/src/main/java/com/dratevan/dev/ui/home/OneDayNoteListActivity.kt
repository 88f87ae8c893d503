package com.dratevan.dev.ui.home

import android.os.Bundle
import android.view.Menu
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.recyclerview.GenericAdapter
import com.dratevan.dev.tool.DownloadManager
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.EventBusExistanceRegister
import com.dratevan.dev.ui.common.RefreshBinder
import com.dratevan.dev.ui.note.NoteListViewModel
import com.dratevan.dev.ui.note.NoteListViewModelFactory
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.audio.AudioPlayer
import com.dratevan.dev.util2.applySchedulers
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * The notes of one day, the date picked in CalendarActivity (extra "thisdate"), newest first.
 */
class OneDayNoteListActivity : BaseSwipeActivity(), HasUserInjection {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiService

    /** Set only by OneDayNoteListActivity_MembersInjector; this screen downloads nothing itself. */
    lateinit var downloadManager: DownloadManager

    private val day: Date by lazy { intent.getSerializableExtra("thisdate") as? Date ?: Date() }

    val viewModel by lazy {
        ViewModelProvider(this, NoteListViewModelFactory(apiService, userPreferences, day))
                .get(NoteListViewModel::class.java)
    }

    val adapter = GenericAdapter<Any>()

    private lateinit var player: AudioPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.one_day_note_list_activity)
        player = AudioPlayer(this)
        adapter.register(NoteType::class.java)
                .to(
                        TextNoteViewBinder(userPreferences),
                        ImageNoteViewBinder(userPreferences),
                        MultiImageNoteViewBinder(RecyclerView.RecycledViewPool(), userPreferences),
                        AudioNoteViewBinder(userPreferences, player),
                        VideoNoteViewBinder(userPreferences),
                        ChatRecordNoteViewBinder(userPreferences),
                        UndefinedNoteViewBinder(userPreferences)
                )
                .withClassLinker { _, note ->
                    when (note.resource_type) {
                        1 -> TextNoteViewBinder::class.java
                        2 -> ImageNoteViewBinder::class.java
                        3 -> AudioNoteViewBinder::class.java
                        4 -> VideoNoteViewBinder::class.java
                        5 -> MultiImageNoteViewBinder::class.java
                        6 -> ChatRecordNoteViewBinder::class.java
                        else -> UndefinedNoteViewBinder::class.java
                    }
                }
        val list = findViewById<RecyclerView>(R.id.note_list)
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this)
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { viewModel.refresh() }
        refreshLayout.setOnLoadMoreListener { viewModel.loadMore() }
        // The view model drops deleted notes and reloads after a new one.
        lifecycle.addObserver(EventBusExistanceRegister(viewModel))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val actionBar = BackableActionBar(this)
        actionBar.setCenterTitleText(SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(day))
        actionBar.restoreDefaultStyle()
        return false
    }

    override fun onStart() {
        super.onStart()
        RefreshBinder.bind(findViewById<SmartRefreshLayout>(R.id.refresh_layout), viewModel).disposeBy(stopDisposables)
        adapter.bindToItems(viewModel.data.applySchedulers()).disposeBy(stopDisposables)
        if (adapter.data.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        }
    }

    override fun onStop() {
        super.onStop()
        player.stop()
    }

    override fun onDestroy() {
        player.destroy()
        super.onDestroy()
    }
}
