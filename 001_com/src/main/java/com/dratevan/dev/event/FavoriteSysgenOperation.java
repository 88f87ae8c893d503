/*
 * Event pairing an int operation code with a FavouriteType; the four constants below name codes 0
 * to 3.
 */
package com.dratevan.dev.event;

import com.dratevan.dev.persistence.type.FavouriteType;

public class FavoriteSysgenOperation extends BaseEvent{
    public static final int Delete = 0;
    public static final int Add = 1;

    public static final int Modefy = 2;

    public static final int Refresh = 3;
    /**
     * Defaults to 0, which equals Delete, if setOperation is never called; setOperation stores any
     * int without checking it against the constants.
     */
    int operation;

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public FavouriteType getFavouriteType() {
        return favouriteType;
    }

    public void setFavouriteType(FavouriteType favouriteType) {
        this.favouriteType = favouriteType;
    }

    FavouriteType favouriteType;

}
