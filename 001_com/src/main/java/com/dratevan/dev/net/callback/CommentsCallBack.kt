/*
 * Moshi pairs this class with CommentsCallBackJsonAdapter; comments defaults to an empty list.
 */
package com.dratevan.dev.net.callback

import com.dratevan.dev.util.database.Comment
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommentsCallBack(val comments: List<Comment> = listOf())
