package com.dratevan.dev.ui.aiya.post

import com.dratevan.dev.persistence.type.AiyaCommentType

/**
 * 加载更多二级评论条目的数据
 */
data class LoadMoreSubComment(
  val comment: AiyaCommentType,
  val count: Int
)
