/*
 * Moshi adapter that converts AiyaCommentsCallBack to and from a JSON object holding three comment
 * lists: comments, top_comments and recommend_comments. fromJson walks the keys once and decodes
 * each known one through a single List<AiyaCommentType> adapter. It then fills every key that did
 * not appear from a default-constructed instance. toJson writes all three lists in a fixed order
 * through the same adapter, so its element handling applies equally to every list.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.type.AiyaCommentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AiyaCommentsCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<AiyaCommentsCallBack>() {
    /**
     * Indices follow this order: comments is 0, top_comments is 1 and recommend_comments is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("comments", "top_comments", "recommend_comments")
    /**
     * One adapter serves all three keys because they hold the same list type.
     */
    private val listOfAiyaCommentTypeAdapter: JsonAdapter<List<AiyaCommentType>> = moshi.adapter<List<AiyaCommentType>>(Types.newParameterizedType(List::class.java, AiyaCommentType::class.java), emptySet<Annotation>(), "comments")

    override fun fromJson(reader: JsonReader): AiyaCommentsCallBack {
        var comments: List<AiyaCommentType>? = null
        var top_comments: List<AiyaCommentType>? = null
        var recommend_comments: List<AiyaCommentType>? = null

        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key repeats in the input, the later value overwrites the earlier one.
                    comments = listOfAiyaCommentTypeAdapter.fromJson(reader)
                    // An explicit null is an error, while a missing key falls through to the
                    // default below.
                    if (comments == null) {
                        throw JsonDataException("Non-null value 'comments' was null at " + reader.path)
                    }
                }
                1 -> {
                    top_comments = listOfAiyaCommentTypeAdapter.fromJson(reader)
                    if (top_comments == null) {
                        throw JsonDataException("Non-null value 'top_comments' was null at " + reader.path)
                    }
                }
                2 -> {
                    recommend_comments = listOfAiyaCommentTypeAdapter.fromJson(reader)
                    if (recommend_comments == null) {
                        throw JsonDataException("Non-null value 'recommend_comments' was null at " + reader.path)
                    }
                }
            }
        }
        reader.endObject()

        // Each absent list is taken from this default object on its own, so for
        // {"top_comments":[]} only top_comments comes from the input and the other two come from
        // AiyaCommentsCallBack().
        val defalut = AiyaCommentsCallBack()
        return AiyaCommentsCallBack(comments = comments ?: defalut.comments,
                top_comments = top_comments ?: defalut.top_comments,
                recommend_comments = recommend_comments ?: defalut.recommend_comments)
    }

    override fun toJson(writer: JsonWriter, value: AiyaCommentsCallBack?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are always written, even when a list came from the defaults during
        // reading.
        writer.beginObject()
        writer.name("comments")
        listOfAiyaCommentTypeAdapter.toJson(writer, value.comments)
        writer.name("top_comments")
        listOfAiyaCommentTypeAdapter.toJson(writer, value.top_comments)
        writer.name("recommend_comments")
        listOfAiyaCommentTypeAdapter.toJson(writer, value.recommend_comments)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AiyaCommentsCallBack)"
}
