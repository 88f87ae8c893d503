package com.dratevan.dev.event

//接受到新的lovenote将这个事件抛出去刷新顶部没有看过的页面
class RefreshLovenoteNotifyMessageCount : BaseEvent()
