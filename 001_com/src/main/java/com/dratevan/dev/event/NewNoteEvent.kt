package com.dratevan.dev.event

/**
 * 新增备忘录
 */
class NewNoteEvent(val id: Int) : BaseEvent()
