/*
 * BaseEvent subclass that carries the integer id of the logged-in user.
 */
package com.dratevan.dev.event

class LoginEvent(val userId: Int) : BaseEvent()
