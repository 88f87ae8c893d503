package com.dratevan.dev.ui.note

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.event.DeleteNoteEvent
import com.dratevan.dev.event.NewNoteEvent
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.callback.Plugin
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.ui.common.CommonDataViewModel
import com.dratevan.dev.util2.observeOnMain
import com.dratevan.dev.util2.subscribeOnIo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

/**
 * The couple's notes, newest first, a page of PAGE_SIZE at a time. Without a day, data emits the
 * calendar row and the feed buttons before the notes (NoteListActivity); with a day, only the
 * notes that happened on that day (OneDayNoteListActivity).
 */
class NoteListViewModel(
        private val apiService: LoveNoteApiClient.LoveNoteApiService,
        private val userPreferences: UserPreferences,
        day: Date? = null
) : CommonDataViewModel<Any>() {

    companion object {
        const val PAGE_SIZE = 20
    }

    private val oneDay = day != null
    /** Notes happen after this (exclusive, in seconds as notes keep their time); the start of the day, or 0 for all notes. */
    private val after: Long = day?.let { startOfDay(it) } ?: 0L
    private val notes = mutableListOf<NoteType>()
    private var buttons: List<Plugin> = emptyList()

    private fun startOfDay(day: Date): Long = Calendar.getInstance().apply {
        time = day
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis / 1000 - 1

    /** Notes happen before this; the end of the day, or now. */
    private fun before(): Long = if (oneDay) after + 1 + 24 * 60 * 60L else System.currentTimeMillis() / 1000

    /** Loads the first page again (and, for the whole list, the feed buttons). */
    fun refresh() {
        if (!oneDay) {
            apiService.feedPageInfo().subscribeOnIo().observeOnMain()
                    .subscribe({ response ->
                        response.data?.let { buttons = it.buttons; publish() }
                    }, { it.printStackTrace() })
                    .disposeBy(this)
        }
        isRefreshing.onNext(true)
        load(before())
                .doFinally { isRefreshing.onNext(false) }
                .subscribe({ page ->
                    notes.clear()
                    notes.addAll(page)
                    hasMore.onNext(page.size >= PAGE_SIZE)
                    publish()
                }, { it.printStackTrace() })
                .disposeBy(this)
    }

    /** Appends the notes that happened before the last one shown. */
    fun loadMore() {
        val last = notes.lastOrNull() ?: return refresh()
        isLoadingMore.onNext(true)
        load(last.event_happen_datetime)
                .doFinally { isLoadingMore.onNext(false) }
                .subscribe({ page ->
                    notes.addAll(page)
                    hasMore.onNext(page.size >= PAGE_SIZE)
                    publish()
                }, { it.printStackTrace() })
                .disposeBy(this)
    }

    private fun load(before: Long) =
            apiService.getUserNote(userPreferences.loverId(), PAGE_SIZE, before, after)
                    .map { it.data?.notes.orEmpty() }
                    .subscribeOnIo().observeOnMain()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewNoteEvent(event: NewNoteEvent) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteNoteEvent(event: DeleteNoteEvent) {
        if (notes.removeAll { it.id == event.note.id }) publish()
    }

    private fun publish() {
        val rows = mutableListOf<Any>()
        if (!oneDay) {
            rows.add(NoteListItem.NoteCalendarItem)
            if (buttons.isNotEmpty()) rows.add(NoteListItem.Plugins(buttons))
        }
        data.onNext(rows + notes)
    }
}

/** Builds a NoteListViewModel from the screen's injected service and preferences. */
class NoteListViewModelFactory(
        private val apiService: LoveNoteApiClient.LoveNoteApiService,
        private val userPreferences: UserPreferences,
        private val day: Date? = null
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NoteListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return NoteListViewModel(apiService, userPreferences, day) as T
        }
        throw IllegalArgumentException("unknown model class $modelClass")
    }
}

/** The view model of the note list, kept by the activity's ViewModelStore. */
fun <T : ViewModel> NoteListActivity.obtainViewModel(modelClass: Class<T>): T =
        ViewModelProvider(this, NoteListViewModelFactory(apiService, userPreferences)).get(modelClass)
