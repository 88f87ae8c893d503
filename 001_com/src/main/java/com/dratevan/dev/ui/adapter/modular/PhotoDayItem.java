/*
 * Groups the photos of one day under a timestamp and an id; equality depends only on the id, and
 * ordering depends only on the timestamp.
 */
package com.dratevan.dev.ui.adapter.modular;

import java.util.ArrayList;

public class PhotoDayItem implements Comparable<PhotoDayItem>{
	private ArrayList<PhotoItem> photoItems;
	private long timestamp;
	
	private boolean showTop = false;
	private int id;

	public PhotoDayItem() {
		// The list starts empty rather than null, so getPhotoItems returns a list unless
		// setPhotoItems is given null.
		photoItems = new ArrayList<PhotoItem>();
	}
	public int getId() {
		return id;
	}
	public boolean isShowTop() {
		return showTop;
	}
	public void setShowTop(boolean showTop) {
		this.showTop = showTop;
	}
	public ArrayList<PhotoItem> getPhotoItems() {
		return photoItems;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPhotoItems(ArrayList<PhotoItem> photoItems) {
		this.photoItems = photoItems;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	@Override
	public boolean equals(Object o) {
		// Two items with the same id are equal even if their timestamps or photos differ.
		return o instanceof PhotoDayItem && ((PhotoDayItem)o).getId() == id;
	}
	@Override
	public int compareTo(PhotoDayItem another) {
		// Sorts ascending by timestamp with the long difference cast to int, so 100 against 40
		// gives 60 and this item sorts after.
		return (int) (this.getTimestamp() - another.getTimestamp());
	}
}
