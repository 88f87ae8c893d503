/*
 * Carries a subcomment together with its comment; both are required and read-only.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.persistence.type.AiyaSubCommentType

class AiyaSubCommentClickEvent(val commentType: AiyaCommentType, val subCommentType: AiyaSubCommentType) : BaseEvent()
