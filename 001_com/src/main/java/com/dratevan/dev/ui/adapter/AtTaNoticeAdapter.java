/*
 * Shows two lists in one ListView: all broadcasts first, then all notices, with every row using
 * the same title, time and content layout. Positions below the broadcast count map to broadcasts,
 * and the remaining positions are shifted down by that count to index notices. setDada replaces
 * both lists and redraws, and the constructor starts both as empty lists so the count is 0 before
 * data arrives. ViewHolder has one setData overload per element type, chosen by the static type of
 * the element passed in.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.AiyaBroadcastType;
import com.dratevan.dev.persistence.type.AiyaNoticesType;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AtTaNoticeAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<AiyaBroadcastType> mListBroadcast;
	private List<AiyaNoticesType> mListNotices;
	private Context mContext;
	public AtTaNoticeAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListBroadcast = new ArrayList<>();
		mListNotices = new ArrayList<>();
	}

	public void setDada(List<AiyaBroadcastType> listBroadcast , List<AiyaNoticesType> listNotices){
		mListBroadcast = listBroadcast;
		mListNotices = listNotices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 2 broadcasts and 3 notices give 5 rows.
		return mListBroadcast.size() + mListNotices.size();
	}

	@Override
	public Object getItem(int i) {
		// With 2 broadcasts, position 1 returns broadcast 1 and position 4 returns notice 2.
		return i < mListBroadcast.size() ? mListBroadcast.get(i) : mListNotices.get(i - mListBroadcast.size()) ;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_at_ta_notice_lv, viewGroup, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		MyLog.d("AtTaNoticeAdapter index：" + i+"Broadcast size:" + mListBroadcast.size() + " notices size:" + mListNotices.size());
		// Uses the same split as getItem, written as a test on the difference.
		if ((i - mListBroadcast.size()) < 0) {
			viewHolder.setData(mListBroadcast.get(i));
		}else {
			viewHolder.setData(mListNotices.get(i - mListBroadcast.size()));
		}
		return convertView;
	}

	class ViewHolder{
		TextView textViewTitle;
		TextView textViewTime;
		TextView textViewContent;
		public ViewHolder(View convertView) {
			textViewTitle = (TextView) convertView.findViewById(R.id.aiya_notify_title_tv);
			textViewTime = (TextView) convertView.findViewById(R.id.aiya_notify_time_tv);
			textViewContent = (TextView) convertView.findViewById(R.id.aiya_notify_content_tv);
		}

		public void setData(AiyaBroadcastType aiyaBroadcastType){
			textViewTitle.setText(aiyaBroadcastType.getTitle());
			// The raw timestamp is shown as its decimal text, without any date formatting.
			textViewTime.setText(aiyaBroadcastType.getCreate_timestamp() + "");
			textViewContent.setText(aiyaBroadcastType.getContent());
		}

		public void setData(AiyaNoticesType aiyaNoticesType){
			// The title and content come from the nested MsgDetail, while the timestamp comes from
			// the outer notice, and only the content is span-processed.
			AiyaNoticesType.MsgDetail msgDetail = aiyaNoticesType.getMsg_detail();
			textViewTitle.setText(msgDetail.getTitle());
			textViewTime.setText(aiyaNoticesType.getCreate_timestamp() + "");
			textViewContent.setText(StringUtil.getSpannString(msgDetail.getContent(),mContext));
		}
	}
}
