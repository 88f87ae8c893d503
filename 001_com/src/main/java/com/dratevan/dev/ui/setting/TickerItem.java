package com.dratevan.dev.ui.setting;

/**
 * One row of TickerListActivity: an anniversary (a favourite, or the love date as the header)
 * that the main page can show; selected marks the one it shows now.
 */
class TickerItem {
    private final String date;
    private final String title;
    private boolean selected;
    private final int favoriteId;
    private final int dateType;
    private final int favoriteType;

    TickerItem(String date, String title, boolean selected, int favoriteId, int dateType, int favoriteType) {
        this.date = date;
        this.title = title;
        this.selected = selected;
        this.favoriteId = favoriteId;
        this.dateType = dateType;
        this.favoriteType = favoriteType;
    }

    String getDate() {
        return date;
    }

    String getTitle() {
        return title;
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    int getFavoriteId() {
        return favoriteId;
    }

    int getDateType() {
        return dateType;
    }

    int getFavoriteType() {
        return favoriteType;
    }
}
