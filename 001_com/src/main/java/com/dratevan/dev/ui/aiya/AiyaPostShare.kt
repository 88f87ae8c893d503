package com.dratevan.dev.ui.aiya

import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.share.ShareContent

/** Width of the cover image a shared post carries. */
private const val SHARE_COVER_WIDTH = 200

/** The cover of a shared post: none for text (0), its image (1), else its first image. */
fun AiyaPost.shareCover(): String? = when (resource_type) {
    0 -> null
    1 -> resource?.let { UrlUtils.buildResizedImageUrl(it.host, it.path, SHARE_COVER_WIDTH) }
    else -> resource?.images?.firstOrNull()?.let { UrlUtils.buildResizedImageUrl(it.host, it.path, SHARE_COVER_WIDTH) }
}

/** The link share of a post: its web page, and the app link that opens it. */
fun AiyaPost.shareAction(): ShareContent = ShareContent.LinkShareData(
        "恋爱记-亲爱的，我发现了个有趣的帖子，分享给你看。",
        content,
        shareCover(),
        AiyaApiClient.getShareUrl(this),
        "lianaiji://openaiya.post?is_new=${is_new_type_post}&id=${id}",
        "爱芽"
)
