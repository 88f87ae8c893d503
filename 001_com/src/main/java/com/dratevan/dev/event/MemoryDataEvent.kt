package com.dratevan.dev.event

import java.util.Date

/**
 * A change to the memory data of one day: [type] names the kind of record, [operation] what was done.
 */
class MemoryDataEvent : BaseEvent() {
    var type: Int = 0
    var operation: Int = 0
    var date: Date? = null
}
