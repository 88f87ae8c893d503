/*
 * Shows a list of notice items in a ListView, one row per AiyaNoticeItem, with its title, a
 * formatted time and span-processed content. Callers supply the list through setContent, which
 * also triggers a redraw. getView then reuses row views through a ViewHolder kept in each row's
 * tag. Taps on a row or on its content view both go to the one callback set with
 * setNoticeTextClick, which receives the row position. The item's is_read flag picks the text
 * colours, so read and unread notices look different.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.AiyaNoticeItem;
import com.dratevan.dev.ui.view.PatchedTextView;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.StringUtil;

import java.util.ArrayList;

public class AiyaNoticeAdapter extends BaseAdapter{

	public interface NoticeTextClick{
		/**
		 * Receives only the list position of the tapped row, so the listener has to look the item
		 * up itself, for example through getItem.
		 */
		public void noticeClick(int index);
	}


	/**
	 * Can be set before or after rows are shown, because each click reads the field at the moment
	 * it happens; while it is null, clicks do nothing.
	 */
	public void setNoticeTextClick(NoticeTextClick noticeTextClick){
		this.mNoticeTextClick = noticeTextClick;
	}
	NoticeTextClick mNoticeTextClick;
	ArrayList<AiyaNoticeItem> mNoticeItems;
	LayoutInflater mInflater;
	public AiyaNoticeAdapter (Context context){
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps a reference to the caller's list, so later changes to that list appear only after
	 * another notifyDataSetChanged.
	 */
	public void setContent(ArrayList<AiyaNoticeItem> contentAiyaNotices){
		mNoticeItems = contentAiyaNotices;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The list is null until setContent is called, and a null list counts as empty, so the
		// ListView requests no rows.
		return mNoticeItems == null ? 0 : mNoticeItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mNoticeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		final AiyaNoticeItem aiyaNoticeItem = mNoticeItems.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_at_ta_notice_lv, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.textViewTitle.setText(aiyaNoticeItem.getTitle());
		viewHolder.textViewTime.setText(DateProcess.getAiyaDateFromMilliseconds(aiyaNoticeItem.getTime_stamp()));
		viewHolder.textViewContent.setText(StringUtil.getSpannString(aiyaNoticeItem.getContent(),convertView.getContext()));
		// One listener serves both the row and its content view, so a tap on either reports the
		// same position.
		android.view.View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mNoticeTextClick != null) mNoticeTextClick.noticeClick(position);
			}
		};
		convertView.setOnClickListener(clickListener);
		viewHolder.textViewContent.setOnClickListener(clickListener);
		// Only the values 0 and 1 set colours; any other value leaves the colours the recycled row
		// already had.
		if (aiyaNoticeItem.getIs_read() == 0) {
			viewHolder.textViewContent.setTextColor(AppData.getColor(R.color.font_content));
			viewHolder.textViewTime.setTextColor(AppData.getColor(R.color.font_unreply));
			viewHolder.textViewTitle.setTextColor(AppData.getColor(R.color.font_unreply));
		}else if (aiyaNoticeItem.getIs_read() == 1) {
			viewHolder.textViewContent.setTextColor(AppData.getColor(R.color.font_replyed));
			viewHolder.textViewTime.setTextColor(AppData.getColor(R.color.font_replyed));
			viewHolder.textViewTitle.setTextColor(AppData.getColor(R.color.font_replyed));
		}
		return convertView;
	}
	class ViewHolder{
		TextView textViewTitle;
		TextView textViewTime;
		PatchedTextView textViewContent;
		/**
		 * Looks up the three row views once per inflated row, so rebinding skips findViewById.
		 */
		public ViewHolder(View convertView) {
			textViewTitle = (TextView) convertView.findViewById(R.id.aiya_notify_title_tv);
			textViewTime = (TextView) convertView.findViewById(R.id.aiya_notify_time_tv);
			textViewContent = (PatchedTextView) convertView.findViewById(R.id.aiya_notify_content_tv);
		}
	}

}
