package com.dratevan.dev.ui.checklist

import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.net.api.ApiHelper
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.model.CheckListItem
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.ui.checklist.CheckListItemGroupController.GroupItemType
import com.dratevan.dev.ui.checklist.CheckListItemGroupController.GroupItemsType
import com.dratevan.dev.ui.common.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * One template's page: the template with the couple's own item, then the other couples' items of
 * it, ordered by likes or by time and loaded a page at a time.
 */
class CheckListItemGroupViewModel(
    private val checkListViewModel: CheckListViewModel,
    template: CheckListTemplate
) : BaseViewModel() {

    var template: CheckListTemplate = template
        private set

    private var itemsType = GroupItemsType.LIKE_COUNT
    private val others = BehaviorSubject.createDefault(emptyList<CheckListItem>())
    private val refreshing = BehaviorSubject.createDefault(false)
    private val loadingMore = BehaviorSubject.createDefault(false)

    fun refreshState(): Observable<Boolean> = refreshing

    fun loadMoreState(): Observable<Boolean> = loadingMore

    fun items(): Observable<List<GroupItemType>> = others.map { items ->
        val mine = template.item
        listOfNotNull<GroupItemType>(
            GroupItemType.TemplateInfo(template),
            mine?.let { GroupItemType.MyItem(it) },
            GroupItemType.ItemTypeSwitch(itemsType)
        ) + items.map { GroupItemType.Item(it) }
    }

    /** Reads the template again (the couple's item may have changed), then the first page. */
    fun refresh() {
        val api = checkListViewModel.repo.apiService
        api.templateInfo(template.id)
            .map { it.data!!.template }
            .doOnNext { template = it }
            .flatMap { api.getCheckListItems(it.id, 0, order()) }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { refreshing.onNext(true) }
            .doFinally { refreshing.onNext(false) }
            .subscribe({ others.onNext(it.data?.items.orEmpty()) }, { ApiHelper.handleError(it) })
            .disposeBy(this)
    }

    /** Appends the next page, starting after the items already loaded. */
    fun loadMore() {
        val loaded = others.value!!
        checkListViewModel.repo.apiService.getCheckListItems(template.id, loaded.size, order())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loadingMore.onNext(true) }
            .doFinally { loadingMore.onNext(false) }
            .subscribe({ others.onNext(loaded + it.data?.items.orEmpty()) }, { ApiHelper.handleError(it) })
            .disposeBy(this)
    }

    fun switchItemsType(type: GroupItemsType) {
        if (type == itemsType) return
        itemsType = type
        refresh()
    }

    fun like(item: CheckListItem): Completable =
        checkListViewModel.likeItem(item).doOnComplete { changeLike(item, true) }

    fun unlike(item: CheckListItem): Completable =
        checkListViewModel.unlikeItem(item).doOnComplete { changeLike(item, false) }

    private fun changeLike(item: CheckListItem, liked: Boolean) {
        val changed = item.copy(liked = liked, like_count = item.like_count + if (liked) 1 else -1)
        if (template.item?.id == item.id) template = template.copy(item = changed)
        others.onNext(others.value!!.map { if (it.id == item.id) changed else it })
    }

    private fun order(): String = when (itemsType) {
        GroupItemsType.LIKE_COUNT -> "like_count"
        GroupItemsType.NEWEST -> LoveNoteApiClient.ORDER_BY_CREATE
    }
}
