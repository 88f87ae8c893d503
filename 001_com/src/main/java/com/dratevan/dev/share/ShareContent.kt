package com.dratevan.dev.share

/**
 * What ShareHelper shares: text, an image (url or local path), text with an image, or a link. phoneNumbers
 * (separated by ",") are the recipients of an SMS share.
 */
sealed class ShareContent {
    class TextContent(val text: String) : ShareContent()

    class ImageContent(val image: String) : ShareContent()

    /** An image shared without a separate thumbnail. */
    class SingleImageContent(val image: String) : ShareContent()

    class ShareTextImageContent(val text: String, val image: String) : ShareContent()

    /** jumpUrl, when set, is the page the in-app chat card opens instead of url; extra goes with that card. */
    class LinkShareData(
        val title: String,
        val description: String,
        val imageUrl: String?,
        val url: String,
        val jumpUrl: String?,
        val extra: String
    ) : ShareContent()

    var phoneNumbers: String? = null
}
