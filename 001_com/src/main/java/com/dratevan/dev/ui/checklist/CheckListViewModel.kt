package com.dratevan.dev.ui.checklist

import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.net.api.ApiHelper
import com.dratevan.dev.persistence.model.CheckListItem
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.persistence.type.CheckListTemplatesType
import com.dratevan.dev.ui.common.BaseViewModel
import com.dratevan.dev.util2.checkResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * The check list state that CheckListActivity shares with its controllers: every template (with
 * the couple's item, if any) and the ids of the templates the user hid from the home cards.
 */
class CheckListViewModel(val repo: CheckListRepository) : BaseViewModel() {

    private val templates = BehaviorSubject.createDefault(CheckListTemplatesType())

    /** Every template, hidden ones included (the list screen shows them all). */
    val data: Observable<List<CheckListTemplate>> = templates.map { it.templates }

    /** The home cards leave out the hidden templates. */
    fun templatesForHome(): Observable<List<CheckListTemplate>> =
        templates.map { state -> state.templates.filter { it.id !in state.hidden } }

    /** The templates taken off the home cards, which "add more" offers back. */
    fun hiddenTemplates(): Observable<List<CheckListTemplate>> =
        templates.map { state -> state.templates.filter { it.id in state.hidden } }

    /** Loads the templates again; a failure is reported and the old ones stay. */
    fun refresh() {
        repo.apiService.checkListTemplateList()
            .subscribeOn(Schedulers.io())
            .subscribe({ reply -> reply.data?.let { templates.onNext(it) } }, { ApiHelper.handleError(it) })
            .disposeBy(this)
    }

    /** A hidden template is shown again on the server first; then the template is in the list. */
    fun openTemplate(template: CheckListTemplate): Observable<CheckListTemplate> {
        if (template.id !in templates.value!!.hidden) return Observable.just(template)
        return repo.apiService.showCheckListItem(template.id).checkResponse()
            .doOnNext { update { it.copy(hidden = it.hidden - template.id) } }
            .map { template }
    }

    fun hideItem(template: CheckListTemplate): Completable =
        repo.apiService.hideCheckListItem(template.id).checkResponse()
            .doOnNext { update { it.copy(hidden = it.hidden + template.id) } }
            .ignoreElements()

    fun likeItem(item: CheckListItem): Completable =
        repo.apiService.addLikeForCheckListItem(item.id).checkResponse()
            .doOnNext { updateLike(item.id, true) }
            .ignoreElements()

    fun unlikeItem(item: CheckListItem): Completable =
        repo.apiService.removeLikeForCheckListItem(item.id).checkResponse()
            .doOnNext { updateLike(item.id, false) }
            .ignoreElements()

    /** Puts a saved template (with its new item) in place of the one with the same id. */
    fun updateItem(template: CheckListTemplate) {
        update { state -> state.copy(templates = state.templates.map { if (it.id == template.id) template else it }) }
    }

    private fun updateLike(itemId: Int, liked: Boolean) = update { state ->
        state.copy(templates = state.templates.map { template ->
            val item = template.item
            if (item == null || item.id != itemId || item.liked == liked) template
            else template.copy(item = item.copy(liked = liked, like_count = item.like_count + if (liked) 1 else -1))
        })
    }

    @Synchronized
    private fun update(change: (CheckListTemplatesType) -> CheckListTemplatesType) {
        templates.onNext(change(templates.value!!))
    }
}
