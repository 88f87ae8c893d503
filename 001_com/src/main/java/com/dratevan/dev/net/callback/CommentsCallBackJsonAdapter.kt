/*
 * Converts between a JSON object holding a "comments" array and CommentsCallBack, handing the list
 * to Moshi's adapter for List<Comment>. Unknown keys are skipped. A missing key falls back to the
 * class's default list, while an explicit null fails.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.util.database.Comment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CommentsCallBackJsonAdapter(moshi: Moshi) : JsonAdapter<CommentsCallBack>() {
    private val options: JsonReader.Options = JsonReader.Options.of("comments")

    /**
     * Builds the List<Comment> type at runtime so that Moshi can resolve the adapter for the
     * element type.
     */
    private val listOfCommentAdapter: JsonAdapter<List<Comment>> = moshi.
            adapter(Types.newParameterizedType(List::class.java, Comment::class.java),
                    emptySet(), "comments")
    

    override fun fromJson(reader: JsonReader): CommentsCallBack {
        var comments: List<Comment>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> comments = listOfCommentAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'comments' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A throwaway default instance supplies the fallback, so {} yields an empty list and
        // {"comments":null} has already thrown above.
        val default = CommentsCallBack()

        return CommentsCallBack(
            comments = comments ?: default.comments
        )
    }

    override fun toJson(writer: JsonWriter, value: CommentsCallBack?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comments")
        // The list is written whole, even when empty, so the output always contains the "comments"
        // key.
        listOfCommentAdapter.toJson(writer, value.comments)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CommentsCallBack)"
    }
}
