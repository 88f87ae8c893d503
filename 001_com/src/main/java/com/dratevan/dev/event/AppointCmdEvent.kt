package com.dratevan.dev.event

class AppointCmdEvent(val cmd: Int) : BaseEvent() {
    var msgId: String? = null
}
