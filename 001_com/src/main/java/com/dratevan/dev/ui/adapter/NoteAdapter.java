/*
 * Feeds a list view with note items, choosing one of six row holders for each item.
 * getItemViewType turns each item's resource_type code into a view type. getView then inflates the
 * shared feed_note_item layout, stores the holder class for that type as the view tag, and passes
 * the item, its position and the current redTextStr to the holder's setData. The item list and
 * redTextStr live here and can be swapped at any time, and a null list is replaced by an empty
 * one.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.NoteItem;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil;

import java.util.ArrayList;

public class NoteAdapter extends BaseAdapter {
	/**
	 * Passed unchanged to every holder's setData call. It starts empty and changes only through
	 * setRedTextStr, which does not redraw rows already on screen.
	 */
	private String redTextStr = "";
	ArrayList<NoteItem> mNoteItems;
	// 文本
	public static final int TextResourceType = 0;
	// 单张图片
	public static final int ImageResourceType = 1;
	// 语音
	public static final int AudioResourceType = 2;
	// 视频
	public static final int VideosResourceType = 3;
	// 多张图片
	public static final int MultipleImageResourceType = 4;
	// 聊天
	public static final int ChatResourceType=5;
	// 总共
	public static final int ViewTypeCount = 6;

	Context mContext;
	LayoutInflater inflater;

	/**
	 * A null list is swapped for an empty one, so getCount and getItem can call the list without a
	 * null check.
	 */
	public NoteAdapter(Context context, ArrayList<NoteItem> noteItems) {
		this.mContext = context;
		mNoteItems = noteItems;
		if (mNoteItems == null) {
			mNoteItems = new ArrayList<NoteItem>();
		}
		this.inflater = LayoutInflater.from(context);
	}
  
	public void setRedTextStr(String redTextStr) {
		this.redTextStr = redTextStr;
	}

	/**
	 * Replaces the whole list by reference and redraws. A null argument leaves an empty list.
	 */
	public void setActivityItems(ArrayList<NoteItem> activityItems) {
		this.mNoteItems = activityItems;

		if (mNoteItems == null) {
			mNoteItems = new ArrayList<NoteItem>();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNoteItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mNoteItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps resource_type codes to view types: 1 is text, 2 is a single image, 3 is audio, 4 is
	 * video and 6 is chat. Every other code, 5 included, falls to the multiple-image type, so an
	 * item with code 7 is drawn by ViewHolderMultiplePic.
	 */
	@Override
	public int getItemViewType(int position) {
		NoteItem noteItem = mNoteItems.get(position);
		return noteItem.getResource_type() == 1 ? TextResourceType : noteItem
				.getResource_type() == 2 ? ImageResourceType : noteItem
				.getResource_type() == 3 ? AudioResourceType : noteItem
				.getResource_type() == 4 ? VideosResourceType : noteItem
				.getResource_type() == 6 ? ChatResourceType:MultipleImageResourceType;
	}

	/**
	 * Has to cover the view types returned above, which run from 0 to 5, because the list keeps a
	 * separate pool of recycled views for each type.
	 */
	@Override
	public int getViewTypeCount() {
		return ViewTypeCount;
	}

	/**
	 * Each branch follows one pattern: inflate and tag a new holder only when there is no recycled
	 * view, otherwise read the holder back from the tag. Recycled views are handed back by view
	 * type, so the cast in each branch meets the holder class that the same branch stored.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteItem noteItem = mNoteItems.get(position);
		int viewType = getItemViewType(position);
		switch (viewType) {
		case TextResourceType:
			NoteHolderUtil.ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent,
						false);
				// Only the text holder hides hight_view, and only at inflation. Recycled text rows
				// stay hidden because they come back to this same branch.
				convertView.findViewById(R.id.hight_view)
						.setVisibility(View.GONE);
				holder = new NoteHolderUtil.ViewHolder(convertView, mContext);
				convertView.setTag(holder);
			} else {
				holder = (NoteHolderUtil.ViewHolder) convertView.getTag();
			}
			holder.setData(noteItem, position, redTextStr);
			break;
		case ImageResourceType:
			NoteHolderUtil.ViewHolderPic holderPic;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent,
						false);
				holderPic = new NoteHolderUtil.ViewHolderPic(convertView, mContext);
				convertView.setTag(holderPic);
			} else {
				holderPic = (NoteHolderUtil.ViewHolderPic) convertView.getTag();
			}
			holderPic.setData(noteItem, position, redTextStr);
			break;
		case MultipleImageResourceType:
			NoteHolderUtil.ViewHolderMultiplePic holderMul;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent,
						false);
				holderMul = new NoteHolderUtil.ViewHolderMultiplePic(convertView, mContext);
				convertView.setTag(holderMul);
			} else {
				holderMul = (NoteHolderUtil.ViewHolderMultiplePic) convertView.getTag();
			}
			holderMul.setData(noteItem, position, redTextStr);
			break;

		case VideosResourceType:
			NoteHolderUtil.ViewHolderVideo holderVideo;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent,
						false);
				holderVideo = new NoteHolderUtil.ViewHolderVideo(convertView, mContext);
				convertView.setTag(holderVideo);
			} else {
				holderVideo = (NoteHolderUtil.ViewHolderVideo) convertView.getTag();
			}
			holderVideo.setData(noteItem, position, redTextStr);
			break;
		case AudioResourceType:
			NoteHolderUtil.ViewHolderAudio holderaudio;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent,
						false);
				holderaudio = new NoteHolderUtil.ViewHolderAudio(convertView, mContext);
				convertView.setTag(holderaudio);
			} else {
				holderaudio = (NoteHolderUtil.ViewHolderAudio) convertView.getTag();
			}
			holderaudio.setData(noteItem, position, redTextStr);
			break;
        case ChatResourceType:
			NoteHolderUtil.ViewHolderChatMessage chatHolderaudio;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent,
						false);
				chatHolderaudio = new NoteHolderUtil.ViewHolderChatMessage(convertView, mContext,false);
				convertView.setTag(chatHolderaudio);
			} else {
				chatHolderaudio = (NoteHolderUtil.ViewHolderChatMessage) convertView.getTag();
			}
			chatHolderaudio.setData(noteItem, position, redTextStr);
			break;
		}
		return convertView;
	}
}
