package com.dratevan.dev.persistence.model

import com.dratevan.dev.contextutil.ModelContainer
import com.dratevan.dev.persistence.bean.AiyaBlock
import com.dratevan.dev.recyclerview.Diffable
import com.squareup.moshi.JsonClass

/**
 * A community post; [ad_info] set with a url makes it an ad.
 */
@JsonClass(generateAdapter = true)
data class AiyaPost(
    val id: Int = 0,
    val title: String = "",
    val content: String = "",
    val summary: String = "",
    val score: Int = 0,
    val collection_count: Int = 0,
    val praise_count: Int = 0,
    var comments_count: Int = 0,
    val owner_lover_id: Int = 0,
    val hotness: Long = 0,
    var isLook: Boolean = false,
    val is_new: Boolean = false,
    val collection: Boolean = false,
    val had_praise: Boolean = false,
    val is_follow: Boolean = false,
    val user: AiyaUser = AiyaUser(),
    val resource: AiyaResource? = null,
    val resource_type: Int = 0,
    val create_timestamp: Long = 0,
    val recommend_timestamp: Long = 0,
    val last_reply_timestamp: Long = 0,
    val is_new_type_post: Boolean = false,
    val topic_info_list: List<TopicModel> = emptyList(),
    val owner_lover_info: LoverInfo? = null,
    val ad_info: AdInfo? = null,
    val block: AiyaBlock = AiyaBlock()
) : Diffable<AiyaPost, AiyaPostDiffItem>, ModelContainer<AiyaPost> {
    override fun provideModel(): AiyaPost = this

    override val diffIdentifier: String
        get() = id.toString()

    /**
     * The images of an image (1) or multi-image (2) post.
     */
    val images: List<AiyaResource>
        get() = when (resource_type) {
            1 -> listOfNotNull(resource)
            2 -> resource?.images().orEmpty()
            else -> emptyList()
        }

    /**
     * The cover of a video post (3).
     */
    val video: AiyaResource?
        get() = if (resource_type == 3) resource else null

    override fun diff(other: AiyaPost): List<AiyaPostDiffItem> {
        val items = mutableListOf<AiyaPostDiffItem>()
        if (user != other.user || is_follow != other.is_follow || owner_lover_info != other.owner_lover_info) items.add(AiyaPostDiffItem.User)
        if (title != other.title || content != other.content || summary != other.summary ||
                resource != other.resource || resource_type != other.resource_type || ad_info != other.ad_info) items.add(AiyaPostDiffItem.ContentAndAd)
        if (collection != other.collection || collection_count != other.collection_count) items.add(AiyaPostDiffItem.Collect)
        if (topic_info_list != other.topic_info_list) items.add(AiyaPostDiffItem.Topic)
        if (had_praise != other.had_praise || praise_count != other.praise_count) items.add(AiyaPostDiffItem.Praise)
        if (comments_count != other.comments_count) items.add(AiyaPostDiffItem.Reply)
        return items
    }

    fun togglePraiseStatus(): AiyaPost = copy(had_praise = !had_praise, praise_count = praise_count + if (had_praise) -1 else 1)

    fun toggleCollectStatus(): AiyaPost = copy(collection = !collection, collection_count = collection_count + if (collection) -1 else 1)

    fun toggleFollowStatus(): AiyaPost = copy(is_follow = !is_follow)

    fun increasePostCommentCount(): AiyaPost = copy(comments_count = comments_count + 1)

    fun decreasePostCommentCount(): AiyaPost = copy(comments_count = comments_count - 1)

    data class LoverInfo(val loveDays: Int = 0)

    data class AdInfo(val url: String? = null)
}
