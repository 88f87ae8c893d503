/*
 * Holds one photo's server location, its full-size width and height, the note it belongs to, a
 * comment count, two timestamps, an optional description and a single flag. compareTo puts the
 * newest photos first by event time, and toString prints every field.
 */
package com.dratevan.dev.ui.adapter.modular;

public class PhotoItem implements Comparable<PhotoItem> {
	public static final String KEY = "PhotoItem";
	private String path;
	/**
	 * PhotoImageAdapter passes host and path to UrlHelper.getImageUrl to build both the full image
	 * URL and the thumbnail URL.
	 */
	private String host;

	private int noteId;
	private int comments_count;
	private int width; //正片的宽度
	private int height; //正片的高度
	private long create_timestamp; //创建时间
	private long event_happen_datetime; //事件发生时间 照片拍摄时间

	/**
	 * May be null; PhotoImageAdapter checks for null before handing it to ImageItem.
	 */
	private String description;
	private boolean isSingle;

	public boolean isSingle() {
		return isSingle;
	}

	public void setSingle(boolean isSingle) {
		this.isSingle = isSingle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPath() {
		return path;
	}

	public String getHost() {
		return host;
	}

	public int getNoteId() {
		return noteId;
	}

	public int getComments_count() {
		return comments_count;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public long getCreate_timestamp() {
		return create_timestamp;
	}

	public long getEvent_happen_datetime() {
		return event_happen_datetime;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}

	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setCreate_timestamp(long create_timestamp) {
		this.create_timestamp = create_timestamp;
	}

	public void setEvent_happen_datetime(long event_happen_datetime) {
		this.event_happen_datetime = event_happen_datetime;
	}

	@Override
	public int compareTo(PhotoItem another) {
		// Sorts descending by event time: another minus this, so a photo with event time 200 comes
		// before one with 100 because 100 - 200 = -100; the long difference is cast to int.
		return (int) (another.getEvent_happen_datetime() - this
				.getEvent_happen_datetime());
	}

	@Override
	public String toString() {
		// Lists every field, quoting the string ones, so null strings show as 'null' inside the
		// quotes.
		return "PhotoItem{" +
				"path='" + path + '\'' +
				", host='" + host + '\'' +
				", noteId=" + noteId +
				", comments_count=" + comments_count +
				", width=" + width +
				", height=" + height +
				", create_timestamp=" + create_timestamp +
				", event_happen_datetime=" + event_happen_datetime +
				", description='" + description + '\'' +
				", isSingle=" + isSingle +
				'}';
	}
}
