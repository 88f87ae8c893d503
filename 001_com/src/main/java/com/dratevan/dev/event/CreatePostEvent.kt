/*
 * Carries a post in a var property, so it can be reassigned after construction.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.model.AiyaPost

class CreatePostEvent(var aiyaPost: AiyaPost) : BaseEvent()
