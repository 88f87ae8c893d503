package com.dratevan.dev.persistence.model

import com.dratevan.dev.contextutil.ModelContainer

/**
 * The placeholder row of a list with no posts or comments.
 */
object AiyaEmpty : ModelContainer<AiyaEmpty> {
    override fun provideModel(): AiyaEmpty = this
}
