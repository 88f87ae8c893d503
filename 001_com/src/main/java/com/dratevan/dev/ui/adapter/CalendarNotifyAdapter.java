/*
 * Renders calendar notification items as single text rows, choosing a fixed label from each item's
 * numeric type and applying one text color from resources. The list is replaced as a whole through
 * setNotifyItems, and rows reuse a ViewHolder kept in the view's tag.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.NotifyItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CalendarNotifyAdapter extends BaseAdapter {

	ArrayList<NotifyItem> notifyItems;
	private LayoutInflater mInflater;
	Context mContext;

	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	/**
	 * Holds the caller's list by reference; getCount calls size() without a null check, so a null
	 * list must not be passed.
	 */
	public void setNotifyItems(ArrayList<NotifyItem> nItems) {
		this.notifyItems = nItems;
		notifyDataSetChanged();
	}

	public CalendarNotifyAdapter(ArrayList<NotifyItem> notifyItems, Context context) {
		this.mContext = context;
		this.notifyItems = notifyItems;
		mInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		return notifyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return notifyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NotifyItem notifyItem = notifyItems.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.calendar_notify_item, null);
			holder = new ViewHolder();
			holder.contentTextView = (TextView) convertView.findViewById(R.id.notify_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		dateTimeFormat.format(new Date(notifyItem.getNotifyTime() * 1000L));

		// Types 2 and 10 get their own labels, while type 4 and any unmatched type share one
		// label, so a new type needs its own case here to show different text.
		switch (notifyItem.getType()) {
		case 2:
			holder.contentTextView.setText("   Ta发表了一条评论");
			break;

		case 4:
			holder.contentTextView.setText("   消息通知");
			break;
		case 10:
			holder.contentTextView.setText("   系统消息");
			break;
		default:
			holder.contentTextView.setText("   消息通知");
			break;

		}
		// The color is applied on each bind, so a reused row ends up with this color whatever
		// state it arrived in.
		holder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.feed_message_content));

		return convertView;
	}

	private class ViewHolder {

		TextView contentTextView;
	}

}
