/*
 * Lists topics with an icon, a title and a publish date. The date is printed as year.month.day
 * plus a weekday word from DateProcess. A single Calendar instance is reused to break each
 * timestamp into fields, so binding relies on the UI thread calling getView one row at a time.
 * setTopics replaces the list and refreshes, getTopic exposes items by position, and a null list
 * counts as empty.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.callback.DiscoverRomanticCallBack.Topic;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TopicAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Topic> topics = new ArrayList<Topic>();
	/**
	 * Shared across every getView call and reset with setTimeInMillis for each row, so nothing
	 * carries over between rows.
	 */
	private Calendar calendar;

	@Override
	public Object getItem(int position) {
		return getTopic(position);
	}

	public TopicAdapter(Context context, List<Topic> topics) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.topics = topics;
		this.calendar = Calendar.getInstance();
	}

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows. getTopic and getView index the list with no check.
		return this.topics == null ? 0 : this.topics.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Topic getTopic(int position) {
		return this.topics.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Topic topic = this.topics.get(position);
		if (convertView == null) {
			holder = new TopicViewHolder();
			convertView = inflater.inflate(R.layout.item_find_topic, parent, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.topic_icon);
			holder.titleView = (BaseTextView) convertView.findViewById(R.id.topic_title);
			holder.dateView = (BaseTextView) convertView.findViewById(R.id.topic_date);
			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}

		// An empty icon url skips the load, so a recycled row keeps the image from its earlier
		// topic.
		if (StringUtil.isNotEmpty(topic.getIcon())) {
			ImageLoader.load(context, topic.getIcon(), holder.iconView).placeholder(R.drawable.community_banner_normal).start();
		}
		// An empty title leaves the previous row's title in place on a recycled view.
		if (StringUtil.isNotEmpty(topic.getTitle())) {
			holder.titleView.setText(topic.getTitle());
		}
		// Zero means no publish time. The text is cleared so a recycled row shows no stale date.
		if (topic.getPub_timestamp() == 0) {
			holder.dateView.setText("");
		} else {
			// The timestamp is in seconds, and multiplying by 1000L turns it into milliseconds as
			// a long.
			calendar.setTimeInMillis(topic.getPub_timestamp() * 1000L);
			String year = calendar.get(Calendar.YEAR) + "";
			// Calendar months start at 0, so one is added. Fields are not zero-padded, so March
			// prints as 3.
			String month = (calendar.get(Calendar.MONTH) + 1) + "";
			String date = calendar.get(Calendar.DAY_OF_MONTH) + "";
			// DAY_OF_WEEK - 1 maps Sunday to 0 through Saturday to 6. A space goes before the
			// weekday word.
			String weekDay = " " + DateProcess.getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK) - 1, 0);
			holder.dateView.setText(year + "." + month + "." + date + weekDay);
		}
		return convertView;
	}

	/**
	 * A single field reused by every getView call, assigned fresh each time before use.
	 */
	TopicViewHolder holder;

	private static class TopicViewHolder {
		ImageView iconView;
		BaseTextView titleView, dateView;
	}

}
