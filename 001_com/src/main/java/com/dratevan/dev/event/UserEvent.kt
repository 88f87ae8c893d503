package com.dratevan.dev.event

class UserEvent(val user: com.dratevan.dev.persistence.model.AiyaUser) : BaseEvent()
