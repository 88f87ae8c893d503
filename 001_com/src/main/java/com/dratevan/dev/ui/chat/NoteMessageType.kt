/*
 * Integer codes for chat note message kinds, one per kind, from 1 to 6.
 */
package com.dratevan.dev.ui.chat

interface NoteMessageType {
    companion object {
        const val FACE: Int = 1
        const val IMAGE: Int = 2
        const val LOCATION: Int = 3
        const val TXT: Int = 4
        const val VIDEO: Int = 5
        const val VOICE: Int = 6
    }
}
