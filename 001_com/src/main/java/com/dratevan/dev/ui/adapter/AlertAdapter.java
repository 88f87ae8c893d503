/*
 * Binds a list of alert records to rows of the memory_fav_alert_item layout, one row per record.
 * Each row shows the record's type string, a date text, and its week string. The date text depends
 * on the type string: one literal gives a weekday, one gives the day of month, one gives month and
 * day, and any other shows the stored date unchanged. setAlerts swaps the whole list and refreshes
 * the view, and a null list is shown as empty.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.bean.AlertType;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

public class AlertAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list may be null. getCount treats null as empty, but getItem and getView index it
	 * directly.
	 */
	private List<AlertType> alerts;

	public AlertAdapter(Context context, List<AlertType> alerts) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.alerts = alerts;
	}

	/**
	 * Replaces the reference rather than copying it, then notifies the list so rows are rebuilt
	 * from the new data.
	 */
	public void setAlerts(List<AlertType> alerts) {
		this.alerts = alerts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no items until setAlerts
		// supplies one.
		return this.alerts == null ? 0 : this.alerts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.alerts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AlertType alertType = this.alerts.get(position);
		AlertViewHolder holder;
		// Inflates a new row only when there is no recycled view. A recycled row reuses the holder
		// stored in its tag, so no findViewById lookups are repeated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.memory_fav_alert_item, null);
			holder = new AlertViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AlertViewHolder) convertView.getTag();
		}
		// The last row hides its divider. Every other row must set it visible again, because a
		// recycled row may come from the former last position.
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		holder.countView.setText(alertType.getAlertTypeStr());
		// Only this type string parses the date with GlobalInfo.middleformat. The other branches
		// cut the raw date string by character index.
		if ("每周".equals(alertType.getAlertTypeStr())) {
			String charDate = alertType.getDate();
			Calendar calendar = Calendar.getInstance();
			try {
				calendar.setTime(GlobalInfo.middleformat.parse(charDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Calendar numbers Sunday as 1 through Saturday as 7, so subtracting one gives an
			// index from 0 for Sunday to 6 for Saturday.
			int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			String weekday = DateProcess.getDayOfWeek(day, Calendar.SUNDAY);
			holder.dateView.setText(weekday);
		} else if ("每月".equals(alertType.getAlertTypeStr())) {
			// Takes characters 8 and 9 and appends a suffix. For a date laid out as yyyy-MM-dd
			// this is the two-digit day, and it needs a string at least 10 characters long.
			holder.dateView.setText(alertType.getDate().substring(8, 10) + "号");
		} else if ("每年".equals(alertType.getAlertTypeStr())) {
			// Characters 5 to 9 give the MM-dd part of a yyyy-MM-dd string.
			holder.dateView.setText(alertType.getDate().substring(5, 10));
		} else {
			holder.dateView.setText(alertType.getDate());
		}
		holder.weekdayView.setText(alertType.getAlertWeekStr());
		return convertView;
	}

	/**
	 * Caches the four child views of one row so that rebinding a recycled row only sets text and
	 * visibility.
	 */
	private static final class AlertViewHolder {
		private TextView countView;
		private TextView dateView;
		private TextView weekdayView;
		private View divider;

		AlertViewHolder(View parentView) {
			countView = (TextView) parentView.findViewById(R.id.custom_alert_count);
			dateView = (TextView) parentView.findViewById(R.id.custom_alert_date);
			weekdayView = (TextView) parentView.findViewById(R.id.custom_alert_weekday);
			divider = parentView.findViewById(R.id.divider);
		}
	}

}
