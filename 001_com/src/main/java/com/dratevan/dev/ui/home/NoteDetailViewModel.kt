package com.dratevan.dev.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.CommentBody
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.ui.common.CommonDataViewModel
import com.dratevan.dev.util.database.Comment
import com.dratevan.dev.util2.observeOnMain
import com.dratevan.dev.util2.subscribeOnIo
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * One note and its comments for NoteDetailActivity: data emits the note first, then the comments
 * in the order the server gives them, a page of PAGE_SIZE at a time.
 */
class NoteDetailViewModel(
        private val apiService: LoveNoteApiClient.LoveNoteApiService,
        private val userPreferences: UserPreferences,
        note: NoteType
) : CommonDataViewModel<Any>() {

    companion object {
        const val PAGE_SIZE = 20
    }

    /** The note as last loaded; editing starts from this one. */
    var currentNote: NoteType = note
        private set

    private val comments = mutableListOf<Comment>()
    private var page = 1

    init {
        publish()
    }

    /** Loads the note and the first page of its comments again. */
    fun refresh() {
        isRefreshing.onNext(true)
        Observable.zip(
                apiService.getNoteInfo(currentNote.id).map { it.data ?: currentNote },
                apiService.getNoteComment(currentNote.id, 1, PAGE_SIZE, LoveNoteApiClient.ORDER_BY_CREATE, null)
                        .map(CommentsExtractor),
                NoteCommentsZipper)
                .subscribeOnIo().observeOnMain()
                .doFinally { isRefreshing.onNext(false) }
                .subscribe({ (note, firstPage) ->
                    currentNote = note
                    page = 1
                    comments.clear()
                    comments.addAll(firstPage)
                    hasMore.onNext(firstPage.size >= PAGE_SIZE)
                    publish()
                }, { it.printStackTrace() })
                .disposeBy(this)
    }

    /** Appends the next page of comments. */
    fun loadMore() {
        isLoadingMore.onNext(true)
        apiService.getNoteComment(currentNote.id, page + 1, PAGE_SIZE, LoveNoteApiClient.ORDER_BY_CREATE, null)
                .map(CommentsExtractor)
                .subscribeOnIo().observeOnMain()
                .doFinally { isLoadingMore.onNext(false) }
                .subscribe({ nextPage ->
                    page++
                    comments.addAll(nextPage)
                    hasMore.onNext(nextPage.size >= PAGE_SIZE)
                    publish()
                }, { it.printStackTrace() })
                .disposeBy(this)
    }

    /** Posts a comment on the note; done gets whether it was sent. */
    fun sendComment(content: String, done: Consumer<Boolean>) {
        val body = CommentBody().apply {
            setContent(content)
            setOwner_user_id(userPreferences.userId())
            setOwner_lover_id(userPreferences.loverId())
            setComment_to_note_id(currentNote.id)
        }
        apiService.postNoteComment(currentNote.id, body)
                .subscribeOnIo().observeOnMain()
                .subscribe({ response ->
                    val comment = response.data
                    if (comment != null) {
                        comments.add(comment)
                        publish()
                    }
                    done.accept(comment != null)
                }, {
                    it.printStackTrace()
                    done.accept(false)
                })
                .disposeBy(this)
    }

    /** Deletes a comment; done runs afterwards whether or not it was deleted. */
    fun deleteComment(comment: Comment, done: Action) {
        apiService.deleteComment(currentNote.id, comment.id)
                .subscribeOnIo().observeOnMain()
                .doFinally { done.run() }
                .subscribe({
                    comments.remove(comment)
                    publish()
                }, { it.printStackTrace() })
                .disposeBy(this)
    }

    private fun publish() {
        data.onNext(listOf<Any>(currentNote) + comments)
    }
}

/**
 * Builds the NoteDetailViewModel of a NoteDetailActivity from the activity's injected service,
 * preferences and parsed note.
 */
class NoteDetailViewModelFactory(
        private val activity: NoteDetailActivity,
        private val argument: NoteDetailActivity
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NoteDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return NoteDetailViewModel(activity.apiService, activity.userPreferences, argument.note) as T
        }
        throw IllegalArgumentException("unknown model class $modelClass")
    }
}
