package com.dratevan.dev.event

import com.dratevan.dev.persistence.bean.FavoriteSysgen

/**
 * A change to a system anniversary; type 2 carries the edited [response].
 */
class FavoriteSysgenEvent(val type: Int, val response: FavoriteSysgen?) : BaseEvent()
