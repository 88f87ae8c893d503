/*
 * Event holding a FavouriteType and an int id, both filled in through setters after construction;
 * until they are set, id reads 0 and the type reads null.
 */
package com.dratevan.dev.event;

import com.dratevan.dev.persistence.type.FavouriteType;

public class DeleteFavEvent extends BaseEvent {

    private FavouriteType favouriteType;
    private int id;

    public void setFavouriteType(FavouriteType favouriteType) {
        this.favouriteType = favouriteType;
    }

    public FavouriteType getFavouriteType() {
        return favouriteType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
