/*
 * Subclass of BaseEvent holding a mutable message; @JvmOverloads also gives Java callers a
 * no-argument constructor.
 */
package com.dratevan.dev.event

class UpdateEvent @JvmOverloads constructor(var msg: String = "") : BaseEvent()
