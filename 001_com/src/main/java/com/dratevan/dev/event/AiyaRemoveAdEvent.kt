/*
 * Carries an optional post, which defaults to null when none is given.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.model.AiyaPost

class AiyaRemoveAdEvent(val post: AiyaPost? = null) : BaseEvent()
