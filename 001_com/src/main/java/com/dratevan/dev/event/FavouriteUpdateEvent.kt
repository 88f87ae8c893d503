package com.dratevan.dev.event

class FavouriteUpdateEvent(val favouriteType: com.dratevan.dev.persistence.type.FavouriteType) : BaseEvent()
