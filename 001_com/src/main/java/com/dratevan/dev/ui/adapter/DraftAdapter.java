/*
 * Lists saved drafts, one row each, showing a creation time, an icon and a text snippet. The
 * resource type of a draft picks both the icon and which text field is shown: plain content for
 * type 1, and the description for the media types. The adapter reads the ArrayList it was given in
 * place, so changes to that list show up only after the caller notifies it.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.DraftType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DraftAdapter extends BaseAdapter {

	private ArrayList<DraftType> drafts;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * One formatter per adapter. It prints only month, day, hour and minute in the default locale
	 * and time zone, with no year.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

	public DraftAdapter(Context context, ArrayList<DraftType> drafts) {
		this.drafts = drafts;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// The drafts list must be non-null, as it is read with no check.
		return this.drafts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.drafts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DraftViewHolder viewHolder;
		DraftType draft = this.drafts.get(position);
		if (convertView == null) {
			viewHolder = new DraftViewHolder();
			convertView = inflater.inflate(R.layout.draft_item, null);
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.draft_content);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.draft_time);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.draft_note_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DraftViewHolder) convertView.getTag();
		}
		// The stored timestamp is in seconds and Date wants milliseconds. The L suffix makes the
		// product a long, so large second counts do not overflow int: 1,700,000,000 s becomes
		// 1,700,000,000,000 ms.
		Date date = new Date(draft.getCreate_timestamp() * 1000L);
		String timeStr = dateFormat.format(date);
		viewHolder.timeView.setText(timeStr);
		// Stays empty for any resource type outside 1 to 5. Those rows show no text and keep
		// whatever icon the recycled view last had.
		String content = "";
		switch (draft.getResource_type()) {
		case 1:
			viewHolder.iconView.setImageResource(R.drawable.feed_notification_icon_text);
			content = draft.getContent();
			break;
		// Types 2 and 5 share the picture icon and both show the description.
		case 2:
		case 5:
			content = draft.getDescription();
			viewHolder.iconView.setImageResource(R.drawable.feed_notification_icon_picture);
			break;
		case 3:
			content = draft.getDescription();
			viewHolder.iconView.setImageResource(R.drawable.feed_notification_icon_voice);
			break;
		case 4:
			content = draft.getDescription();
			viewHolder.iconView.setImageResource(R.drawable.feed_notification_icon_video);
			break;
		}
		viewHolder.contentView.setText(content);
		return convertView;
	}

	private static class DraftViewHolder {
		TextView contentView;
		TextView timeView;
		ImageView iconView;
	}
}
