package com.dratevan.dev.event

class ChangeNicknameEvent(val user: com.dratevan.dev.persistence.model.AiyaUser) : BaseEvent()
