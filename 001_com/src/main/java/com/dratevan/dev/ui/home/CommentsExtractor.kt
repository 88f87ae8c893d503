/*
 * Unwraps a comments response into a plain list, ready to use as an RxJava map function.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.net.callback.CommentsCallBack
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.util.database.Comment

object CommentsExtractor : io.reactivex.functions.Function<BaseJsonType<CommentsCallBack>, List<Comment>> {
    override fun apply(it: BaseJsonType<CommentsCallBack>): List<Comment> = extractComments(it)

    /**
     * A null payload and a null comments field both give an empty list instead of null.
     */
    private fun extractComments(it: BaseJsonType<CommentsCallBack>): List<Comment> = it.data?.comments
            ?: emptyList()
}
