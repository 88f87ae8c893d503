/*
 * BaseEvent subclass that carries the AiyaCommentType whose subcomments it concerns.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.type.AiyaCommentType

class LoadMoreSubcommentsEvent(
        val comment: AiyaCommentType

) : BaseEvent()
