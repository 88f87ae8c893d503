/*
 * Keeps the signed-in user and their profile counters in two BehaviorSubjects, so a subscriber
 * gets the latest value at once. From construction, user mirrors every Optional emitted by
 * currentUser. loadData fetches the profile, passes any returned user to currentUser.refresh, and
 * publishes the stats. The counter methods adjust the cached stats for local changes, and every
 * subscription is tied to this view model through disposeBy.
 */
package com.dratevan.dev.ui.aiya.info

import com.dratevan.dev.common.Optional
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.callback.AiyaUserProfileCallBack
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.rx.EmptyObserver
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.common.BaseViewModel
import io.reactivex.subjects.BehaviorSubject

class AiyaProfileViewModel(val apiService: AiyaApiClient.AiyaApiServiceV3, val currentUser: CurrentAiyaUser) : BaseViewModel() {
    val user = BehaviorSubject.create<Optional<AiyaUser>>()

    val stats = BehaviorSubject.create<Optional<AiyaUserProfileCallBack.UserStatus>>()

    init {
        currentUser.observable()
                .subscribeWith(EmptyObserver.onNext { optional: Optional<AiyaUser> ->
                    user.onNext(optional)
                }).disposeBy(this)
    }

    fun loadData() {
        apiService.getUserProfile()
                .compose(Transformers.applyAPIHandlers())
                .subscribeWith(EmptyObserver.onNext { result: BaseJsonType<AiyaUserProfileCallBack> ->
                    result.data?.user?.let { user ->
                        currentUser.refresh(user)
                    }
                    // fromNullable emits an empty Optional when the response has no stats block,
                    // so observers see the absence instead of keeping an older value.
                    stats.onNext(Optional.fromNullable(result.data?.stats))
                }).disposeBy(this)
    }


    // 收藏减一
    fun decreaseCollectionCount(){
        // Emits a copy instead of mutating the value, so subscribers get a new item;
        // collection_count 5 becomes 4. Before any stats arrive, or after an empty Optional, this
        // does nothing.
        stats.value?.toNullable()?.let {
            stats.onNext(
                    Optional.fromNullable(it.copy(collection_count = it.collection_count - 1))
            )
        }
    }

    fun decreaseCommentCount(){
        stats.value?.toNullable()?.let {
            stats.onNext(
                    Optional.fromNullable(it.copy(comment_count = it.comment_count - 1))
            )
        }
    }

    fun increaseCollectionCount(){
        stats.value?.toNullable()?.let {
            stats.onNext(
                    Optional.fromNullable(it.copy(collection_count = it.collection_count + 1))
            )
        }
    }
    fun decreaseMyPostCount(){
        stats.value?.toNullable()?.let {
            stats.onNext(
                    Optional.fromNullable(it.copy(post_count = it.post_count - 1))
            )
        }
    }
}
