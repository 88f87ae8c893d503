package com.dratevan.dev.event

/**
 * The send state of a chat message: [text] is its hash value, [status] 100 when sent and 300 when
 * it failed, [progress] the upload progress and [content] the message itself.
 */
class ImMessageEvent(val text: String?, val status: Int, val progress: Float, val content: Any?) : BaseEvent()
