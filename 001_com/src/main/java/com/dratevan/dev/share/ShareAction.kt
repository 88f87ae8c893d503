/*
 * Models a share request as a sealed set of cases and converts each into the matching
 * ShareContent, passing the phone numbers along.
 */
package com.dratevan.dev.share

sealed class ShareAction {
    class Text (val text: String): ShareAction()
    class ImageURL (val url: String): ShareAction()
    class ImageText (val text: String, val url: String?): ShareAction()
    class Link (
        public val title: String?,
        public val content: String?,
        public val icon: String?,
        public val url: String?,
        public val localUrl: String?,
        public val source: String?): ShareAction()

    /**
     * Can be set on any case after construction; toContent hands it to the result.
     */
    public var phoneNumbers: String? = null

    /** The same share as ShareHelper takes it: text, image, text with image, or link. */
    fun toContent(): ShareContent {
        val result = when (this) {
            is Text -> ShareContent.TextContent(text)
            is ImageURL -> ShareContent.ImageContent(url)
            is ImageText -> ShareContent.ShareTextImageContent(text, url ?: "")
            is Link -> ShareContent.LinkShareData(title ?: "", content ?: "", icon, url ?: "", localUrl, source ?: "")
        }
        result.phoneNumbers = phoneNumbers
        return result
    }
}
