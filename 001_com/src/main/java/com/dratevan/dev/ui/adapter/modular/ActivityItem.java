/*
 * Models one timeline entry (a note, favourite, quoted note or date, per content_type) on top of
 * the fields inherited from NoteItem, and builds such entries from persistence types. Identity is
 * activityId, not the inherited id, and sorting puts the most recently updated entry first.
 * convertNoteTypeToActivityItem maps one NoteType, convertToActivityItems maps a list of
 * ActivityType through their own converter, and insertItemToAll keeps a list ordered by event
 * time, newest first, while refusing a second item with the same id.
 */
package com.dratevan.dev.ui.adapter.modular;

import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.persistence.type.ActivityType;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.persistence.type.ResouceType;

import java.util.ArrayList;
import java.util.List;

public class ActivityItem extends NoteItem {



	public static final String KEY ="ActivityItem";

	/**
	 * Values for content_type; convertNoteTypeToActivityItem and NoteItem.toActivityItem both set
	 * NoteContentType.
	 */
	public static final int NoteContentType = 1;
	public static final int FavouriteContentType = 2;
	public static final int QuoteContentType = 3;
	public static final int DatingContentType = 4;


	/**
	 * Key used by equals and hashCode; it is separate from the inherited id that insertItemToAll
	 * compares.
	 */
	int activityId;
	int content_type;// 1：笔记；2：收藏；3:引用笔记；4:约会
	/**
	 * Kept as a string; toFavouriteType passes it on as data, and NoteItem.toActivityItem sets it
	 * to an empty string.
	 */
	String date;// 事件发生日期

	long sql_id;



	public int getActivityId() {
		return activityId;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public int getContent_type() {
		return content_type;
	}
	public String getDate() {
		return date;
	}
	public void setContent_type(int content_type) {
		this.content_type = content_type;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public long getSql_id() {
		return sql_id;
	}
	public void setSql_id(long sql_id) {
		this.sql_id = sql_id;
	}

	/**
	 * Orders by last_update_timestamp, newest first: with this at 100 and another at 200 the
	 * result is 100, so this sorts after. A NoteItem that is not an ActivityItem compares as 0.
	 */
	@Override
	public int compareTo(NoteItem another) {
		if (another instanceof ActivityItem) {
			int value = (int) (another.getLast_update_timestamp() - this
					.getLast_update_timestamp());
			return value;
		} else {
			return 0;
		}
	}

	/**
	 * Carries over id, description, date, type and owner id only; the other fields of this entry
	 * are not copied.
	 */
	public FavouriteType toFavouriteType(){
		FavouriteType favouriteType = new FavouriteType();
		favouriteType.setId(id);
		favouriteType.setDescription(description);
		favouriteType.setData(date);
		favouriteType.setType(type);
		favouriteType.setOwner_user_id(owner_user_id);
		return favouriteType;
	}

	/**
	 * Equal only when the other object is an ActivityItem with the same activityId, which keeps it
	 * in step with hashCode below.
	 */
	@Override
	public boolean equals(Object o) {

		if(o instanceof  ActivityItem){
			ActivityItem otherItem= (ActivityItem) o;
			if(otherItem.getActivityId()==this.activityId){
				return true;
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		return activityId;
	}

	/**
	 * 将notetype转化成activityItem
	 */
	public static ActivityItem convertNoteTypeToActivityItem(NoteType pNoteType){
		// A null input gives null rather than an empty item.
		if(pNoteType==null){
			return null;
		}
		// The resource may be null, in which case the resource fields below keep their defaults.
		ResouceType pResouceType=pNoteType.getResource();
		ActivityItem pActivityItem=new ActivityItem();
		pActivityItem.setComments_count(pNoteType.getComments_count());
		pActivityItem.setCreate_timestamp(pNoteType.getCreate_timestamp());
		// getExtra() is used without a check, so the NoteType must carry an extra.
		pActivityItem.setEmotion(pNoteType.getExtra().getEmotion());
		pActivityItem.setEvent_happen_datetime(pNoteType.getEvent_happen_datetime());
		pActivityItem.setUpdate_count(pNoteType.getUpdate_count());
		pActivityItem.setLast_update_timestamp(pNoteType.getLast_update_timestamp());
		// activityId is not assigned in this method and keeps its default of 0.
		pActivityItem.setContent_type(NoteContentType);
		pActivityItem.setResource_id(pNoteType.getResource_id());
		pActivityItem.setOwner_lover_id(pNoteType.getOwner_lover_id());
		pActivityItem.setOwner_user_id(pNoteType.getOwner_user_id());
		pActivityItem.setType(pNoteType.getType());
		pActivityItem.setResource_type(pNoteType.getResource_type());
		pActivityItem.setId(pNoteType.getId());
		pActivityItem.setLocationName(pNoteType.getLocation_name());
		if(pResouceType!=null){
			pActivityItem.setLength(pResouceType.getLength());
			pActivityItem.setDescription(pResouceType.getDescription());
			pActivityItem.setContent(pResouceType.getContent());
			pActivityItem.setHeight(pResouceType.getHeight());
			pActivityItem.setHost(pResouceType.getHost());
			pActivityItem.setPath(pResouceType.getPath());
			if(pResouceType.getImages()!=null){
				ArrayList<ImageItem>pImageItems=new ArrayList<ImageItem>();
				for(int i=0;i<pResouceType.getImages().size();i++){
					ImageItem pMultiImageItem=new ImageItem();
					ResouceType.ImageType pImageType=(ResouceType.ImageType) pResouceType.getImages().get(i);
					// Sizes arrive as decimal strings and are truncated, so "120.7" becomes 120.
					pMultiImageItem.setWidth((int) Float.parseFloat(pImageType.getWidth()));
					pMultiImageItem.setHeight((int) Float.parseFloat(pImageType.getHeight()));
					pMultiImageItem.setHost(ActivityType.getHost(pImageType.getHost()));
					pMultiImageItem.setPath(pImageType.getPath());
					pImageItems.add(pMultiImageItem);
				}
				pActivityItem.setImages(pImageItems);
			}
			// The messages list is stored by reference, not copied.
			if(pResouceType.getMessages()!=null){
				pActivityItem.setMessages(pResouceType.getMessages());
			}
		}
		return pActivityItem;
	}

	/**
	 * 将各种类型的集合转换成activityItem集合
	 * @param activityTyleTypes
	 * @return
	 */
	public static ArrayList<ActivityItem> convertToActivityItems(
			List<ActivityType> activityTyleTypes ) {

		// ListHelper decides what counts as empty; in that case the caller gets null, not an empty
		// list.
		if (ListHelper.isNull(activityTyleTypes)) {
			return null;
		}

		int activityTySize = activityTyleTypes.size();
		ArrayList<ActivityItem> mActivityItems = new ArrayList<ActivityItem>();

		// Output keeps input order, one item per element.
		for (int i = 0; i < activityTySize; i++) {
			mActivityItems
					.add(activityTyleTypes.get(i).converToActivityItem());
		}
		return mActivityItems;
	}


	/**
	 * 按事件发生时间将item插入到列表中
	 * @param mActivityItems
	 * @param inseritem 要插入的item
	 * @return 已存在相同id的item时返回false，否则返回true
	 */
	public static boolean insertItemToAll(ArrayList<ActivityItem> mActivityItems,
                                          ActivityItem inseritem) {

		// Expects a non-null list already sorted by event_happen_datetime, newest first.
		for (int j = 0; j < mActivityItems.size(); j++) {
			if (mActivityItems.get(j).getId() == inseritem.getId()) {
				return false;
			}
		}
		boolean insertFlag = false;
		// Finds the first item older than the new one: inserting 250 into [300, 200, 100] stops at
		// index 1 and gives [300, 250, 200, 100].
		for (int i = 0; i < mActivityItems.size(); i++) {
			if (inseritem.getEvent_happen_datetime() > mActivityItems.get(i)
					.getEvent_happen_datetime()) {
				mActivityItems.add(i, inseritem);
				insertFlag = true;
				break;
			}else if(inseritem.getEvent_happen_datetime() == mActivityItems.get(i)
					.getEvent_happen_datetime()){
				// Ids are checked against the whole list first. If the ids match, the
				// list is unchanged and false is returned.
				if(inseritem.getId() == mActivityItems.get(i).getId()){
					//不插入,不添加
					return false;
				}else{
					if (mActivityItems.get(i).getId() == inseritem
							.getId()) {
						//不添加
					}else{
						// An equal-time item goes just before its peer, except when the peer is
						// last, where it is appended after it: inserting 200 into [300, 200] gives
						// [300, 200, new].
						if(i == mActivityItems.size()-1){
							mActivityItems.add(inseritem);
						}else{
							mActivityItems.add(i, inseritem);
						}

					}

					insertFlag = true;
				}

				break;
			}else{
				continue;
			}

		}
		// 插入最后一位
		if (insertFlag == false) {
			// Reached when the list is empty or every item is at least as new, e.g. inserting 50
			// into [300, 200] appends it.
			mActivityItems.add(inseritem);
			insertFlag = true;
		}
		return insertFlag;
	}
}
