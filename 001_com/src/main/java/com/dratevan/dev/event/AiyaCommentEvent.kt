/*
 * A BaseEvent subtype that carries one read-only commentType value, fixed when it is constructed.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.type.AiyaCommentType

class AiyaCommentEvent(val commentType: AiyaCommentType) : BaseEvent()
