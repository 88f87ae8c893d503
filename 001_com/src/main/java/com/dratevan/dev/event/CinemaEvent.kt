package com.dratevan.dev.event

class CinemaEvent(val cinemaType: com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaMessageType) : BaseEvent()
