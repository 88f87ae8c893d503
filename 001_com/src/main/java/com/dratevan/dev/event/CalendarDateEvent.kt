package com.dratevan.dev.event

class CalendarDateEvent(val date: java.util.Date) : BaseEvent()
