/*
 * BaseEvent subclass that carries one AiyaPost as its only payload.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.model.AiyaPost

class AiyaDeleteCollectEvent(
        val post: AiyaPost
) : BaseEvent()
