/*
 * Event carrying a FavouriteType given at construction and replaceable through the setter; it
 * matches MemoryFavModifyEvent field for field, so listeners tell them apart by class alone.
 */
package com.dratevan.dev.event;

import com.dratevan.dev.persistence.type.FavouriteType;

public class MemoryFavRefreshEvent extends BaseEvent{

    private FavouriteType favouriteType ;

    public MemoryFavRefreshEvent(FavouriteType favouriteType){
        this.favouriteType  = favouriteType;
    }

    public FavouriteType getFavouriteType() {
        return favouriteType;
    }

    public void setFavouriteType(FavouriteType favouriteType) {
        this.favouriteType = favouriteType;
    }
}
