/*
 * Immutable comment filter state; each method returns a new copy with at most one of the two flags
 * set.
 */
package com.dratevan.dev.ui.aiya.post

/**
 * 评论的过滤器
 */
data class AiyaPostCommentsFilter(
    val onlyOwner: Boolean = false,
    val reverse: Boolean = false
) {

    fun reverse() = copy(onlyOwner = false, reverse = true)
    /**
     * Always sets onlyOwner to true, whatever its current value, and clears reverse.
     */
    fun toggleOnlyOwner() = copy(onlyOwner = true, reverse = false)
    /**
     * Clears both flags, which gives the same state as the constructor defaults.
     */
    fun allTreeYa() = copy(onlyOwner = false, reverse = false)

}
