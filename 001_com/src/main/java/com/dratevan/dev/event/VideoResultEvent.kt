package com.dratevan.dev.event

import com.yixia.weibo.sdk.model.MediaObject

/**
 * 视频结果事件
 */
class VideoResultEvent(val obj: MediaObject) : BaseEvent()
