package com.dratevan.dev.event

import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.util.database.Comment

/**
 *
 * Description:  该事件发生在时光页面评论过之后进行了删除
 *
 */
data class NoteDeleteCommentEvent(val note: NoteType,val comment: Comment):BaseEvent()
