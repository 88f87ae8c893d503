/*
 * Renders a mixed activity feed in which each item maps to one of eight view types, each bound by
 * a matching holder class from NoteHolderUtil. getItemViewType picks the type from the item's
 * content type first and its resource type second. getView inflates the same feed_note_item layout
 * for every type but attaches a type-specific holder, relying on the list to hand back only views
 * of the same type for reuse. A highlight string set through setRedTextStr is passed to every
 * holder except the favourite one, and items can be replaced as a whole or inserted one at a time.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolder;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderAudio;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderChatMessage;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderDating;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderFav;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderMultiplePic;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderPic;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil.ViewHolderVideo;

import java.util.ArrayList;

public class FeedAdapter extends BaseAdapter {

	/**
	 * Starts empty rather than null; setting it does not refresh the list, so the new value shows
	 * as rows are next bound.
	 */
	private String redTextStr = "";

	public void setRedTextStr(String redTextStr) {
		this.redTextStr = redTextStr;
	}

	/**
	 * These constants are view-type indexes, not the item's resource codes; for instance resource
	 * code 1 maps to TextResourceType 0.
	 */
	public static final int AudioResourceType = 2;
	public static final int ChatResourceType = 7;
	private static String[] mFeedOperation = { "复制" };

	public static final int DatingContentType = 8;
	public static final int FavouriteContentType = 5;
	public static final int ImageResourceType = 1;
	public static final int MultipleImageResourceType = 4;

	public static final int TextResourceType = 0;
	public static final int VideosResourceType = 3;

	/**
	 * Must exceed every type returned by getItemViewType; the returned values are 0 to 5, 7 and 8,
	 * so index 6 is never used.
	 */
	public static final int ViewTypeCount = 9;

	ArrayList<ActivityItem> mActivityItems;
	Context mContext;
	LayoutInflater inflater;

	public FeedAdapter(Context context, ArrayList<ActivityItem> activityItems) {

		mContext = context;
		mActivityItems = activityItems;
		this.inflater = LayoutInflater.from(mContext);

	}

	/**
	 * Inserts into the list object this adapter holds, which is the one passed in; num must lie
	 * between 0 and the current size, or add throws IndexOutOfBoundsException.
	 */
	public void setNumActivityItems(int num, ActivityItem newffl) {
		mActivityItems.add(num, newffl);
		notifyDataSetChanged();
	}

	/**
	 * getCount calls size() unchecked, so the new list must not be null.
	 */
	public void setActivityItems(ArrayList<ActivityItem> newffl) {
		mActivityItems = newffl;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mActivityItems.size();
	}

	@Override
	public Object getItem(int position) {

		return mActivityItems.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getItemViewType(int position) {

		ActivityItem activityItem = mActivityItems.get(position);

		int type;

		// Content type wins over resource type: an item with content type 2 and resource type 3
		// becomes FavouriteContentType 5, not AudioResourceType 2.
		if (activityItem.getContent_type() == 2) {
			type = FavouriteContentType;
		} else if (activityItem.getContent_type() == 4)

		{
			type = DatingContentType;
		} else if (activityItem.getResource_type() == 1) {
			type = TextResourceType;

		} else if (activityItem.getResource_type() == 2) {
			type = ImageResourceType;

		} else if (activityItem.getResource_type() == 3) {
			type = AudioResourceType;

		} else if (activityItem.getResource_type() == 4) {
			type = VideosResourceType;

		} else if (activityItem.getResource_type() == 6) {
			type = ChatResourceType;
		} else {
			// Any resource code not listed above, such as 0 or 5, falls through to the
			// multiple-image holder.
			type = MultipleImageResourceType;
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {

		return ViewTypeCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ActivityItem activityItem = mActivityItems.get(position);
		int type = getItemViewType(position);

		switch (type) {
		case TextResourceType:
			if (convertView == null) {

				// Inflating against parent with attachToRoot false applies the parent's layout
				// params without adding the view to it.
				convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
				// hight_view is hidden only when a text row is first created; it stays hidden on
				// reuse because text rows are recycled only as text rows.
				convertView.findViewById(R.id.hight_view).setVisibility(View.GONE);
				ViewHolder viewHolder = new ViewHolder(convertView, mContext);
				convertView.setTag(viewHolder);
			}
			// The cast holds because the list recycles a view only into a position with the same
			// view type.
			ViewHolder viewHolderNote = (ViewHolder) convertView.getTag();
			viewHolderNote.setData(activityItem, position, redTextStr);
			break;
		case ImageResourceType:

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
				ViewHolderPic viewHolder = new ViewHolderPic(convertView, mContext);
				convertView.setTag(viewHolder);
			}
			ViewHolderPic viewHolderImage = (ViewHolderPic) convertView.getTag();
			viewHolderImage.setData(activityItem, position, redTextStr);
			break;

		case MultipleImageResourceType:

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
				ViewHolderMultiplePic viewHolderMultipleImage = new ViewHolderMultiplePic(convertView, mContext);
				convertView.setTag(viewHolderMultipleImage);

			}
			ViewHolderMultiplePic viewHolderMultipleImage = (ViewHolderMultiplePic) convertView.getTag();
			viewHolderMultipleImage.setData(activityItem, position, redTextStr);
			break;

		case AudioResourceType:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
				ViewHolderAudio viewHolderAudio = new ViewHolderAudio(convertView, mContext);
				convertView.setTag(viewHolderAudio);

			}
			ViewHolderAudio viewHolderAudio = (ViewHolderAudio) convertView.getTag();
			viewHolderAudio.setData(activityItem, position, redTextStr);
			break;

		case ChatResourceType:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
				ViewHolderChatMessage viewHolderChat = new ViewHolderChatMessage(convertView, mContext, false);
				convertView.setTag(viewHolderChat);
			}

			ViewHolderChatMessage viewHolderChat = (ViewHolderChatMessage) convertView.getTag();
			viewHolderChat.setData(activityItem, position, redTextStr);

			break;
		case VideosResourceType:

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
				ViewHolderVideo viewHolderVideo = new ViewHolderVideo(convertView, mContext);
				convertView.setTag(viewHolderVideo);

			}
			ViewHolderVideo viewHolderVideo = (ViewHolderVideo) convertView.getTag();
			viewHolderVideo.setData(activityItem, position, redTextStr);
			break;
		case FavouriteContentType:

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
				ViewHolderFav viewHolderFav = new ViewHolderFav(convertView, mContext);

				convertView.setTag(viewHolderFav);
			}

			ViewHolderFav viewHolderFav = (ViewHolderFav) convertView.getTag();
			// The favourite holder takes only the item, so position and the highlight string have
			// no effect on these rows.
			viewHolderFav.setData(activityItem);

			break;

		case DatingContentType:

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feed_note_item, parent, false);
				ViewHolderDating viewHolderDating = new ViewHolderDating(convertView, mContext);
				convertView.setTag(viewHolderDating);
			}

			ViewHolderDating viewHolderDating = (ViewHolderDating) convertView.getTag();
			viewHolderDating.setData(activityItem, position, redTextStr);

			break;

		default:
			break;
		}

		return convertView;

	}

}
