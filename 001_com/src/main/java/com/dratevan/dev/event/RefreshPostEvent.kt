/*
 * Pairs a post with a RefreshPostAction; both are required and read-only.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.model.AiyaPost

class RefreshPostEvent(
        val post: AiyaPost,
        val action: RefreshPostAction
) : BaseEvent()
