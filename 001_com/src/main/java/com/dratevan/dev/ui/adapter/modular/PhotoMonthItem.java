/*
 * Groups the photos of one month with an id, a timestamp and a showTop flag; equality is by id and
 * sorting by timestamp ascending.
 */
package com.dratevan.dev.ui.adapter.modular;

import java.util.ArrayList;

public class PhotoMonthItem implements Comparable<PhotoMonthItem> {
	private boolean showTop = false;
	private int id;
	private long timestamp;
	/**
	 * Starts as an empty list, so getPhotoItems gives an empty list until it is filled or
	 * replaced.
	 */
	private ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();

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
		if (o instanceof PhotoMonthItem) {
			PhotoMonthItem oldItem = (PhotoMonthItem) o;
			if (oldItem.getId() == this.id) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Ascending by timestamp: 100 against 250 gives -150; the long difference is cast to int.
	 */
	@Override
	public int compareTo(PhotoMonthItem another) {
		return (int) (this.getTimestamp() - another.getTimestamp());
	}
}
