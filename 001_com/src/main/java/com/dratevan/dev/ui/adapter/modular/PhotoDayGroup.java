package com.dratevan.dev.ui.adapter.modular;

import java.util.ArrayList;

/**
 * The photos of one day in the album: the day's id (its key in the album), the time of its first
 * photo in seconds, the photos, and whether the day is shown expanded.
 */
public class PhotoDayGroup implements Comparable<PhotoDayGroup> {

    private int dayId;
    private long timestamp;
    private ArrayList<PhotoItem> photos = new ArrayList<>();
    private boolean expanded;

    public int getDayId() {
        return dayId;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<PhotoItem> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<PhotoItem> photos) {
        this.photos = photos;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Oldest day first, by the day's timestamp. */
    @Override
    public int compareTo(PhotoDayGroup another) {
        return Long.compare(timestamp, another.timestamp);
    }
}
