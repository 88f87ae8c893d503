/*
 * Maps an int flag to a boolean in which only the value 1 means favorite.
 */
package com.dratevan.dev.net.callback;

public class QuoteFavoriteCallback {
    private int is_favorite;

    public boolean isFavorite() {
        return is_favorite == 1;
    }
}
