/*
 * Carries a subcomment to delete; equality compares only the subcomment, not the inherited handled
 * state.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.type.AiyaSubCommentType

data class AiyaDeleteSubCommentEvent(val subcomment: AiyaSubCommentType) : BaseEvent()
