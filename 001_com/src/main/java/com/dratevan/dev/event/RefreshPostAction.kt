package com.dratevan.dev.event

/**
 * What happened to a post that a RefreshPostEvent reports.
 */
enum class RefreshPostAction { Like, Collect, Collect2, Delete }
