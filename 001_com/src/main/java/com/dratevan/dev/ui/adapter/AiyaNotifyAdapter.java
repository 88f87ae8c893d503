/*
 * Binds Cursor rows to notification list items. Each row holds a JSON document in the "_json"
 * column and a separate "is_read" column. bindView parses the JSON with Gson into an
 * AiyaMessageType, overrides its read flag with the column value, and fills in the time, content,
 * sender name and avatar. The adapter starts with no cursor and no auto-requery, so rows appear
 * only after a cursor is supplied through the CursorAdapter API, such as changeCursor or
 * swapCursor. newView builds each row once and stores its views in a ViewHolder tag, which
 * bindView reads back on every reuse.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.bean.AiyaMessageType;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AiyaNotifyAdapter extends CursorAdapter {

	private LayoutInflater mInflater;
	public AiyaNotifyAdapter(Context context, ListView listView) {
		// Passing a null cursor and false for auto-requery means the list stays empty until a
		// cursor is handed in.
		super(context, null, false);
		mInflater = LayoutInflater.from(context);

	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.listitem_noti_thread, null);
		ViewHolder holder = new ViewHolder();

		holder.avatarImageView = (RoundedImageView) view.findViewById(R.id.listitem_noti_thread_avatar);
		holder.nameTextView = (TextView) view.findViewById(R.id.listitem_noti_thread_name);
		holder.timeTextView = (TextView) view.findViewById(R.id.listitem_noti_thread_time);
		holder.contentTextView = (TextView) view.findViewById(R.id.listitem_noti_thread_content);
		holder.msgContentTextView = (TextView) view.findViewById(R.id.listitem_noti_thread_msg_content);

		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// getColumnIndexOrThrow throws if the column is missing, so any query that feeds this
		// adapter must select both "_json" and "is_read".
		String _json = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
		int is_read = cursor.getInt(cursor.getColumnIndexOrThrow("is_read"));
	    Gson gson = new Gson();
		AiyaMessageType messageType = gson.fromJson(_json, AiyaMessageType.class);
		// The column value replaces any read flag in the JSON, so marking a row read in the
		// database is enough to change its colours.
		messageType.setIs_read(is_read);
		viewHolder.timeTextView.setText(DateProcess.getAiyaDateFromMilliseconds(messageType.getCreate_timestamp()));
		// The same content is shown twice: contentTextView gets the span-processed text from
		// StringUtil.getSpannString, and msgContentTextView gets the raw string.
		viewHolder.contentTextView.setText(StringUtil.getSpannString(messageType.getMsg_to_content().getContent(), context));
		viewHolder.msgContentTextView.setText(messageType.getMsg_to_content().getContent());
		// Only 1 and 0 set colours; any other value leaves the colours the recycled row had
		// before.
		if (messageType.getIs_read() == 1) {
			viewHolder.msgContentTextView.setTextColor(context.getResources().getColor(R.color.font_replyed));
			viewHolder.contentTextView.setTextColor(context.getResources().getColor(R.color.font_replyed));
			viewHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.font_replyed));
		}else if (messageType.getIs_read() == 0) {
			viewHolder.msgContentTextView.setTextColor(context.getResources().getColor(R.color.font_unreply));
			viewHolder.contentTextView.setTextColor(context.getResources().getColor(R.color.font_content));
			viewHolder.nameTextView.setTextColor(context.getResources().getColor(R.color.font_content));

		}
		DataUtil.setAiyaName(messageType.getMsg_content_detail().getUser(), viewHolder.nameTextView);
		// An avatar URL is built only when the user, its avatar and the avatar path are all
		// present. With a user but no path, the user's default image resource is set directly.
		if (messageType.getMsg_content_detail().getUser() != null && messageType.getMsg_content_detail().getUser().getAvatar() != null
				&& messageType.getMsg_content_detail().getUser().getAvatar().getPath() !=null) {
			// Caches in memory only, so an avatar is downloaded again once the memory cache drops
			// it or the process restarts.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(DataUtil.getDefaultResourceId(messageType.getMsg_content_detail().getUser())) //设置图片在下载期间显示的图片
			.cacheInMemory(true)
			.cacheOnDisk(false)
			.build();
			String imageUrl = messageType.getMsg_content_detail().getUser().getAvatar().getHost() + "/" + messageType.getMsg_content_detail().getUser().getAvatar().getPath();
			imageUrl = ImageUtils.getThumbnailImagePath("http://" + imageUrl, 150);
			ImageLoader.getInstance().displayImage(imageUrl, viewHolder.avatarImageView,options);
		}else if (messageType.getMsg_content_detail().getUser() != null) {
			viewHolder.avatarImageView.setImageResource(DataUtil.getDefaultResourceId(messageType.getMsg_content_detail().getUser()));
		}
	}
	/**
	 * Holds the five row views found once in newView, so bindView does not look them up again on
	 * each rebind.
	 */
	private class ViewHolder{

		RoundedImageView avatarImageView;
		TextView nameTextView;
		TextView contentTextView;
		TextView timeTextView;
		TextView msgContentTextView;

	}

}
