package com.dratevan.dev.event

import com.dratevan.dev.persistence.type.FavouriteType

class FavouriteTypeEvent : BaseEvent() {
    var favouriteType: FavouriteType? = null
}
