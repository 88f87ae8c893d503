/*
 * Base model for a note shown in the UI: timestamps, owner and partner ids, an operation code,
 * resource fields, images, chat messages and a styled copy of the text. One static Gson instance
 * serialises any item through toJson. Items are equal when their ids match and sort by
 * event_happen_datetime ascending; ActivityItem extends this class and replaces both rules.
 * toActivityItem copies the fields into a new ActivityItem typed as a note.
 */
package com.dratevan.dev.ui.adapter.modular;

import android.text.SpannableString;

import com.google.gson.Gson;
import com.dratevan.dev.persistence.type.ResouceType;

import java.util.ArrayList;
import java.util.List;

public class NoteItem implements Comparable<NoteItem> {

	FavouriteItem mFavouriteItem;


	public static final String KEY ="NoteItem";

	/**
	 * Shared by every instance and subclass; toJson serialises the runtime class, so subclass
	 * fields are included too.
	 */
	protected  static  Gson gson=new Gson();


	/**
	 * Codes stored in operation: create, read, modify, delete.
	 */
	public static final int CreateOpeartion = 1;
	public static final int ReadOperation = 2;
	public static final int ModifyOperation = 3;
	public static final int DeleteOperation = 4;

	/**
	 * Equality, hashing and the duplicate checks in ActivityItem.insertItemToAll all use this id.
	 */
	int id;
	long last_update_timestamp;// 最后更新时间
	long create_timestamp;// 创建时间
	long event_happen_datetime;// 事件发生时间
	int owner_user_id;// author id
	int owner_lover_id;// partner id
	int update_count;// 更新次数
	int operation;// 操作。1-C; 2-R; 3-U; 4-D
	int comments_count;
	int type;


	int resource_type;

	String description;
	String content;
	int length;
	String host;
	String path;
	String locationName;

	int height;
	int width;
	int resource_id;
	String url;

	/**
	 * setImages stores the given list itself, so a caller that keeps the list still changes this
	 * item when it edits it.
	 */
	ArrayList<ImageItem> images;
	/**
	 * Styled form of the text for display; it is set separately and not built from content here.
	 */
	SpannableString contentSpannableString;
    int emotion;
	List<ResouceType.EMMessageType> messages;

	public List<ResouceType.EMMessageType> getMessages() {
		return messages;
	}

	public void setMessages(List<ResouceType.EMMessageType> messages) {
		this.messages = messages;
	}

	public FavouriteItem getmFavouriteItem() {
		return mFavouriteItem;
	}

	public void setmFavouriteItem(FavouriteItem pmFavouriteItem) {
		this.mFavouriteItem= pmFavouriteItem;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int pEmotion) {
        this.emotion = pEmotion;
    }

    public SpannableString getContentSpannableString() {
		return contentSpannableString;
	}

	public void setContentSpannableString(SpannableString contentSpannableString) {
		this.contentSpannableString = contentSpannableString;
	}

	public int getResource_id() {
		return resource_id;
	}


	public void setResource_id(int resource_id) {
		this.resource_id = resource_id;
	}

	public int getOperation() {
		return operation;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public int getComments_count() {
		return comments_count;
	}



	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}

	public int getResource_type() {
		return resource_type;
	}

	public void setResource_type(int resource_type) {
		this.resource_type = resource_type;
	}

	public int getId() {
		return id;
	}

	public long getLast_update_timestamp() {
		return last_update_timestamp;
	}

	public long getCreate_timestamp() {
		return create_timestamp;
	}

	public long getEvent_happen_datetime() {
		return event_happen_datetime;
	}

	public int getOwner_user_id() {
		return owner_user_id;
	}

	public int getOwner_lover_id() {
		return owner_lover_id;
	}

	public int getUpdate_count() {
		return update_count;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	public int getLength() {
		return length;
	}

	public String getHost() {
		return host;
	}

	public String getPath() {
		return path;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public ArrayList<ImageItem> getImages() {
		return images;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLast_update_timestamp(long last_update_timestamp) {
		this.last_update_timestamp = last_update_timestamp;
	}

	public void setCreate_timestamp(long create_timestamp) {
		this.create_timestamp = create_timestamp;
	}

	public void setEvent_happen_datetime(long event_happen_datetime) {
		this.event_happen_datetime = event_happen_datetime;
	}

	public void setOwner_user_id(int owner_user_id) {
		this.owner_user_id = owner_user_id;
	}

	public void setOwner_lover_id(int owner_lover_id) {
		this.owner_lover_id = owner_lover_id;
	}

	public void setUpdate_count(int update_count) {
		this.update_count = update_count;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setImages(ArrayList<ImageItem> images) {
		this.images = images;
	}

	public NoteItem() {
	}

	/**
	 * Gson skips static and transient fields by default, so gson itself is left out while images
	 * and messages are nested in the JSON.
	 */
	public String toJson(){
		return gson.toJson(this);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	

	@Override
	public String toString() {
		return "ActivityItem [id=" + id + ", content_type=" + ", last_update_timestamp="
				+ last_update_timestamp + ", create_timestamp="
				+ create_timestamp + ", event_happen_datetime="
				+ event_happen_datetime + ", owner_user_id=" + owner_user_id
				+ ", owner_lover_id=" + owner_lover_id + ", update_count="
				+ update_count + ", operation=" + operation
				+ ", comments_count=" + comments_count + ", resource_type="
				+ resource_type + ", description=" + description + ", content="
				+ content + ", length=" + length + ", host=" + host + ", path="
				+ path + ", height=" + height + ", width=" + width + ", images="
				+ images + "]";
	}

	/**
	 * Ascending by event time: 100 against 200 gives -1, so older notes come first.
	 */
	@Override
	public int compareTo(NoteItem another) {

		return Long.compare(this.getEvent_happen_datetime(), another.getEvent_happen_datetime());
	}

	/**
	 * Any NoteItem, subclass included, with the same id is equal; hashCode returns id to stay
	 * consistent with this.
	 */
	@Override
	public boolean equals(Object o) {

		if(o instanceof  NoteItem){
			NoteItem oldItem = (NoteItem) o;
			if(this.getId() == oldItem.getId()){
				return true;
			}else{
				return false;
			}

		}

		return false;
	}


	@Override
	public int hashCode() {
		return id;
	}

	/**
	 * Sets both activityId and id to this id, so the copy matches ActivityItem.equals and the id
	 * checks in insertItemToAll. images, messages, mFavouriteItem and the spannable are shared by
	 * reference, date becomes an empty string, and resource_id and url are not copied and keep
	 * their defaults.
	 */
	public ActivityItem toActivityItem(){
		ActivityItem pActivityItem = new ActivityItem();
		pActivityItem.setActivityId(id);
		pActivityItem.setContent_type(ActivityItem.NoteContentType);
		pActivityItem.setContent(content);
		pActivityItem.setComments_count(comments_count);
		pActivityItem.setDescription(description);
		pActivityItem.setEmotion(emotion);
		pActivityItem.setEvent_happen_datetime(event_happen_datetime);
		pActivityItem.setCreate_timestamp(create_timestamp);
		pActivityItem.setLast_update_timestamp(last_update_timestamp);
		pActivityItem.setHeight(height);
		pActivityItem.setWidth(width);
		pActivityItem.setHost(host);
		pActivityItem.setImages(images);
		pActivityItem.setContentSpannableString(contentSpannableString);
		pActivityItem.setLength(length);
		pActivityItem.setUpdate_count(update_count);
		pActivityItem.setResource_type(resource_type);
		pActivityItem.setPath(path);
		pActivityItem.setOperation(operation);
		pActivityItem.setOwner_lover_id(owner_lover_id);
		pActivityItem.setOwner_user_id(owner_user_id);
		pActivityItem.setDate("");
		pActivityItem.setId(id);
		pActivityItem.setmFavouriteItem(mFavouriteItem);
		pActivityItem.setMessages(messages);
		pActivityItem.setLocationName(locationName);
		pActivityItem.setType(type);
		return pActivityItem;
	}


}
