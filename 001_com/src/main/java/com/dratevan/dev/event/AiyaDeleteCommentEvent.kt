/*
 * Carries a comment to delete; equality compares only the comment, not the inherited handled
 * state.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.type.AiyaCommentType

data class AiyaDeleteCommentEvent(val comment: AiyaCommentType) : BaseEvent()
