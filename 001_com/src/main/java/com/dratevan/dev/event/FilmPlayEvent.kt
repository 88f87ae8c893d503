package com.dratevan.dev.event

class FilmPlayEvent(val title: String?, val url: String?) : BaseEvent()
