/*
 * Defines no properties, so any data it carries comes only from BaseEvent.
 */
package com.dratevan.dev.event

class NicknameChangeEvent : BaseEvent()
