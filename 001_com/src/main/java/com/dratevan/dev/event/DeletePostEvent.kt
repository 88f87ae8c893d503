/*
 * BaseEvent subclass that holds a read-only reference to one AiyaPost.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.model.AiyaPost

class DeletePostEvent(
        val post: AiyaPost

) : BaseEvent()
