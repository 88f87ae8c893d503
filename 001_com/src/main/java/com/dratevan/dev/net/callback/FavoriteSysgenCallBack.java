/*
 * Holder for a list of FavoriteSysgen records in the field favorites, set and read through its
 * accessors.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.bean.FavoriteSysgen;

import java.util.ArrayList;

public class FavoriteSysgenCallBack {
    ArrayList<FavoriteSysgen> favorites;

    public ArrayList<FavoriteSysgen> getFavorites() {
        return favorites;
    }

    public void setFavorites(ArrayList<FavoriteSysgen> favorites) {
        this.favorites = favorites;
    }
}
