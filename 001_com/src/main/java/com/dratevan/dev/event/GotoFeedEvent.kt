package com.dratevan.dev.event

//tabIndex 切换到feed页面
class GotoFeedEvent : BaseEvent()
