/*
 * Adapts an AiyaCommentType into a no-argument Boolean function that delegates to its
 * isLastComment().
 */
package com.dratevan.dev.ui.aiya.post

import com.dratevan.dev.persistence.type.AiyaCommentType

internal class LastCommentCheck(private val type: AiyaCommentType) : () -> Boolean {
    override fun invoke(): Boolean = isLastComment()
    private fun isLastComment() = type.isLastComment()
}
