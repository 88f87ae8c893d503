/*
 * Event carrying a FavouriteType set after construction; the field is package-private, so classes
 * in this package can also reach it directly.
 */
package com.dratevan.dev.event;

import com.dratevan.dev.persistence.type.FavouriteType;

public class FavNoteEvent extends BaseEvent{

    FavouriteType favouriteType;

    public void setFavouriteType(FavouriteType favouriteType) {
        this.favouriteType = favouriteType;
    }

    public FavouriteType getFavouriteType() {
        return favouriteType;
    }

}
