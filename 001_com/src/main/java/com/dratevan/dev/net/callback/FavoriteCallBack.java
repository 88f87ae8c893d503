/*
 * Holds FavouriteType entries with a getter and setter, typed as the List interface, so any List
 * implementation can be stored.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.FavouriteType;

import java.util.List;

public class FavoriteCallBack {
    List<FavouriteType> favorites;

    public List<FavouriteType> getFavorites() {
        return favorites;
    }

    public void setFavorites(List<FavouriteType> favorites) {
        this.favorites = favorites;
    }
}
