package com.dratevan.dev.event

import com.torberio.fontsdk.bean.Font

/**
 * The state of a font's download; state 2 means [font] is downloaded.
 */
class FontManagerEvent(val state: Int, val font: Font?) : BaseEvent()
