package com.dratevan.dev.ui.aiya.post

/**
 * The row of comment tabs under a post (all, owner only, reversed), with the post's comment count.
 */
data class TabDetailComment(val count: Int)
