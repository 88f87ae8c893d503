package com.dratevan.dev.event

class GroupPhotoChangeEvent : BaseEvent()
