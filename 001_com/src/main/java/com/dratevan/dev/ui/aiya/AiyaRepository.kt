package com.dratevan.dev.ui.aiya

import com.dratevan.dev.business.BaseRequest
import com.dratevan.dev.event.DeletePostEvent
import com.dratevan.dev.event.RefreshPostAction
import com.dratevan.dev.event.RefreshPostEvent
import com.dratevan.dev.event.ToggleUserFollowStatusEvent
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.AddFenBody
import com.dratevan.dev.net.body.AiyaAccusationBody
import com.dratevan.dev.net.body.AiyaCollectionBody
import com.dratevan.dev.net.body.AiyaLikeBody
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.rx.applySchedulers
import com.dratevan.dev.rx.handleAPIError
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * The community's post actions (praise, collect, follow, report, delete). Each one sends its
 * request and, once the server has taken it, tells the open lists and screens through EventBus:
 * a praise change as [RefreshPostAction.Like] with the post as it was (lists toggle their copy) and
 * [RefreshPostAction.Collect2] with the toggled post (post detail and search), a collect change as
 * [RefreshPostAction.Collect], a follow change as [ToggleUserFollowStatusEvent].
 */
class AiyaRepository(
        val apiV4: AiyaApiClient.AiyaApiServiceV4,
        val apiV3: AiyaApiClient.AiyaApiServiceV3,
        val apiV2: AiyaApiClient.AiyaApiServiceV2
) {

    fun likePost(post: AiyaPost): Disposable =
            send(apiV4.likePost(AiyaLikeBody(post.id))) { praiseChanged(post) }

    fun unlikePost(post: AiyaPost): Disposable =
            send(apiV4.unLikePost(AiyaLikeBody(post.id))) { praiseChanged(post) }

    fun like(post: AiyaPost) = likePost(post)

    fun unlike(post: AiyaPost) = unlikePost(post)

    fun praise(post: AiyaPost) = likePost(post)

    fun cancelPraise(post: AiyaPost) = unlikePost(post)

    fun collectPost(post: AiyaPost): Disposable =
            send(apiV2.postCollection(AiyaCollectionBody(post.id))) { collectChanged(post) }

    fun uncollectPost(post: AiyaPost): Disposable =
            send(apiV2.deleteCollection(post.id)) { collectChanged(post) }

    fun collect(post: AiyaPost) = collectPost(post)

    fun uncollect(post: AiyaPost) = uncollectPost(post)

    fun follow(userId: Int): Disposable =
            send(apiV4.addFavoritePosts(AddFenBody(userId.toString()))) { followChanged(userId) }

    fun unfollow(userId: Int): Disposable =
            send(apiV4.cancelFavoritePosts(AddFenBody(userId.toString()))) { followChanged(userId) }

    /** accusedType is one of AiyaAccusationBody.TreeType, CommentType, SubCommentType. */
    fun reportPost(postId: Int, accusedType: Int, reason: String): Disposable {
        val body = AiyaAccusationBody()
        body.accused_obj_id = postId
        body.accused_type = accusedType
        body.reason = reason
        return send(apiV2.postAccusation(body)) {}
    }

    fun deletePost(post: AiyaPost): Disposable =
            send(apiV3.deletePost(post.id)) { EventBus.getDefault().post(DeletePostEvent(post)) }

    fun delete(post: AiyaPost) = deletePost(post)

    private fun praiseChanged(post: AiyaPost) {
        EventBus.getDefault().post(RefreshPostEvent(post, RefreshPostAction.Like))
        EventBus.getDefault().post(RefreshPostEvent(post.togglePraiseStatus(), RefreshPostAction.Collect2))
    }

    private fun collectChanged(post: AiyaPost) {
        EventBus.getDefault().post(RefreshPostEvent(post, RefreshPostAction.Collect))
    }

    private fun followChanged(userId: Int) {
        EventBus.getDefault().post(ToggleUserFollowStatusEvent(userId))
    }

    private fun send(request: Observable<BaseRequest>, done: () -> Unit): Disposable =
            request.applySchedulers()
                    .handleAPIError()
                    .subscribe({ done() }, { it.printStackTrace() })
}
