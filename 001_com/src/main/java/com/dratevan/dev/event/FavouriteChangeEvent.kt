package com.dratevan.dev.event

class FavouriteChangeEvent(val favouriteType: com.dratevan.dev.persistence.type.FavouriteType) : BaseEvent()
