/*
 * Holds a newest-first list of posts in memory and publishes it on the inherited data stream. It
 * loads from two sources, the newest-posts feed and a per-topic feed. An initial load replaces the
 * list and fires modelsChanged, while a load-more appends a page and fires refreshFinished. Likes,
 * collects, deletions, new posts and event-bus refresh events each rebuild the list as a new copy
 * and republish it.
 */
package com.dratevan.dev.ui.aiya.main

import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.event.RefreshPostAction
import com.dratevan.dev.event.RefreshPostEvent
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.ui.common.CommonDataViewModel
import com.dratevan.dev.util2.ioThread
import com.dratevan.dev.util2.subscribeToObservable
import com.dratevan.dev.util2.withLoading
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiyaNewestViewModel(private val apiService: AiyaApiClient.AiyaApiServiceV4) : CommonDataViewModel<AiyaPost>() {

  companion object {
    const val LIMIT = 20
  }

  /**
   * Fires only after a full reload replaces models; appends and local edits fire refreshFinished
   * instead.
   */
  val modelsChanged = BehaviorSubject.create<Unit>()

  val refreshFinished = BehaviorSubject.create<Unit>()

  /**
   * Always reassigned to a new list rather than changed in place, so a list already emitted on
   * data stays as it was.
   */
  var models: List<AiyaPost> = emptyList()

  fun loadData() {
    getNewestPosts(0, null)
        .ioThread()
        .withLoading(isRefreshing)
        .subscribeToObservable {
          models = it
          data.onNext(models)
          modelsChanged.onNext(Unit)
        }
        .disposeBy(this)
  }

  fun loadMore() {
    // Paging cursor: the offset is the current list size and start is the last post's
    // create_timestamp. For example, with 20 posts loaded this sends offset 20 and the 20th post's
    // timestamp; start is null when the list is empty.
    getNewestPosts(models.size, models.lastOrNull()?.create_timestamp)
        .ioThread()
        .withLoading(hasMore)
        .subscribeToObservable {
          models = models + it
          notifyDataChanged()
        }
        .disposeBy(this)
  }

  private fun getNewestPosts(count: Int, start: Long?): Observable<List<AiyaPost>> {
    // Sorts descending by creation time, and a missing data or posts field gives an empty list
    // instead of an error.
    return apiService.getNewestPosts("-create_timestamp", count, start, 1).map { it.data?.posts.orEmpty() }
  }

  private fun notifyDataChanged() {
    data.onNext(models)
    refreshFinished.onNext(Unit)
  }

  fun toggleLikeStatus(item: AiyaPost) {
    // Matches by id, so a different instance of the same post still finds its row; an unknown id
    // changes nothing and emits nothing.
    val index = models.indexOfFirst { it.id == item.id }
    if (index >= 0) {
      models = models.toMutableList().apply {
        this[index] = item.togglePraiseStatus()
      }
      notifyDataChanged()
    }
  }

  fun deletePost(item: AiyaPost) {
    val index = models.indexOfFirst { it.id == item.id }
    if (index >= 0) {
      models = models.toMutableList().apply {
        removeAt(index)
      }
      notifyDataChanged()
    }
  }

  fun toggleCollectStatus(item: AiyaPost) {
    val index = models.indexOfFirst { it.id == item.id }
    if (index >= 0) {
      models = models.toMutableList().apply {
        this[index] = item.toggleCollectStatus()
      }
      notifyDataChanged()
    }
  }

  /**
   * Handled on the main thread; only Collect and Like actions change the list.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onRefreshPostEvent(event: RefreshPostEvent) {
    val post = event.post
    when (event.action) {
      RefreshPostAction.Collect -> {
        toggleCollectStatus(post)
      }
      RefreshPostAction.Like -> {
        toggleLikeStatus(post)
      }
      else -> Unit
    }
  }

  // --- 专栏文章begin ---
  fun loadData(topic_id: String) {
    getListOfTreesInATopic(topic_id, null, LIMIT)
        .ioThread()
        .withLoading(isRefreshing)
        .subscribeToObservable {
          models = it
          data.onNext(models)
          modelsChanged.onNext(Unit)
        }
        .disposeBy(this)
  }

  fun loadMore(topic_id: String) {
    // The topic feed pages by the last timestamp alone with a fixed page size of LIMIT, and sends
    // no offset.
    getListOfTreesInATopic(topic_id, models.lastOrNull()?.create_timestamp, LIMIT)
        .ioThread()
        .withLoading(hasMore)
        .subscribeToObservable {
          models = models + it
          notifyDataChanged()
        }
        .disposeBy(this)
  }

  private fun getListOfTreesInATopic(topic_id: String, start: Long?, limit: Int): Observable<List<AiyaPost>> {
    return apiService.getNeweastListOfTreesInATopic(topic_id, start, limit).map { it.data?.rows.orEmpty() }
  }
  // --- 专栏文章end ---

  fun postCreated(post: AiyaPost) {
    // Puts the new post first to keep the newest-first order without reloading.
    models = listOf(post) + models
    data.onNext(models)
    refreshFinished.onNext(Unit)
  }
}
