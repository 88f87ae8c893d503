package com.dratevan.dev.event

class PluginEvent(val dir: String, val pluginName: String, val code: Int) : BaseEvent()
