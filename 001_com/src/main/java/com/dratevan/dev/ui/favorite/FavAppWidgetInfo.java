/*
 * Holds one favourite entry's data for the home-screen widget: an id, display text, a date type, a
 * date string and a repeat type. It is built either from raw values or by copying from a
 * FavouriteType, and FavAppWidgetUpdater reads it through the getters to fill the widget views.
 * There are no setters, so values change only by building a new instance.
 */
package com.dratevan.dev.ui.favorite;

import com.dratevan.dev.persistence.type.FavouriteType;

public class FavAppWidgetInfo {

    private int id;
    private String content;
    private int dateType;
    private String date;
    private int repeatType;

    /**
     * typeId becomes id; dateTime is the date string that the updater later parses through
     * LNDateUtils.
     */
    public FavAppWidgetInfo(int typeId, String content, int dateType, String dateTime, int repeatType) {
        this.id = typeId;
        this.content = content;
        this.dateType = dateType;
        this.date = dateTime;
        this.repeatType = repeatType;
    }
    /**
     * The mapping is not one-to-one by name: getDescription() supplies content and getType()
     * supplies repeatType.
     */
    public FavAppWidgetInfo(FavouriteType type) {
        this(type.getId(), type.getDescription(), type.getDateType(), type.getDateTime(),type.getType());
        id = type.getId();
        content = type.getDescription();
        dateType = type.getDateType();
        date = type.getDateTime();
        repeatType = type.getType();
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getDateType() {
        return dateType;
    }

    public String getDate() {
        return date;
    }

    public int getRepeatType() {
        return repeatType;
    }

    @Override
    public String toString() {
        return "FavAppWidgetInfo{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", dateType=" + dateType +
                ", date='" + date + '\'' +
                ", repeatType=" + repeatType +
                '}';
    }
}
