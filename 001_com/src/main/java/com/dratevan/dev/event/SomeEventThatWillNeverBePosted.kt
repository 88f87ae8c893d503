/*
 * Another BaseEvent subclass with no arguments, whose only content is its own type.
 */
package com.dratevan.dev.event

class SomeEventThatWillNeverBePosted : BaseEvent()
