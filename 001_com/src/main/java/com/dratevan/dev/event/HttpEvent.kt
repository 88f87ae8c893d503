package com.dratevan.dev.event

class HttpEvent(val type: Int, val msg: String?, val ok: String? = null, val cancel: String? = null, val url: String? = null) : BaseEvent()
