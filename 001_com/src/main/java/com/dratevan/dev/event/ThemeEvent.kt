/*
 * Event that carries a theme name through the BaseEvent hierarchy.
 */
package com.dratevan.dev.event

data class ThemeEvent(val name: String) : BaseEvent()
