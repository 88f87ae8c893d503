/*
 * Shows favourite entries with the date split into a month.year label and a day label, plus the
 * entry text. For entries with a positive count, a countdown block shows that number and its
 * notify text. Rows are recycled through a ViewHolder in the view's tag, and makeFavouriteType
 * switches between the countdown block and the plain marker on every bind.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.FavouriteItem;

import java.util.ArrayList;

public class FavouriteAdapter extends BaseAdapter {

	ArrayList<FavouriteItem> favouriteItems;
	LayoutInflater inflater;
	Context context;

	public FavouriteAdapter(Context context, ArrayList<FavouriteItem> aFavouriteItems) {
		this.context = context;
		this.favouriteItems = aFavouriteItems;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.favourite_item, null);
			viewHolder = new ViewHolder();
			viewHolder.monthTextView = (TextView) convertView.findViewById(R.id.fav_month);
			viewHolder.dayTextView = (TextView) convertView.findViewById(R.id.fav_day);
			viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.fav_content);
			viewHolder.countDownTextView = (TextView) convertView.findViewById(R.id.fav_countdown_text);
			viewHolder.unspecialView = convertView.findViewById(R.id.fav_unspecial_view);
			viewHolder.specailLayout = (LinearLayout) convertView.findViewById(R.id.fav_specaial_layout);
			viewHolder.dayNumTextView = (TextView) convertView.findViewById(R.id.fav_countdown_daynum);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FavouriteItem favouriteItem = favouriteItems.get(position);
		// The date string must hold a four-digit year at 0-3, the month at 5-6 and the day at 8-9,
		// as in a yyyy-MM-dd layout; a shorter string throws StringIndexOutOfBoundsException and a
		// non-numeric year throws NumberFormatException.
		String yearStr = favouriteItem.getDate().substring(0, 4);
		int year = Integer.parseInt(yearStr);
		String month = favouriteItem.getDate().substring(5, 7);
		String day = favouriteItem.getDate().substring(8, 10);
		// The year is shown as an int offset from 2000 while month and day stay as text, so month
		// text 03 with a year value of 2009 gives 03.9, with no leading zero on the year.
		viewHolder.monthTextView.setText(month + "." + (year - 2000));
		viewHolder.dayTextView.setText(day + "");
		viewHolder.contentTextView.setText(favouriteItem.getFavouriteContent());

		makeFavouriteType(favouriteItem, viewHolder);

		return convertView;
	}

	/**
	 * Each branch sets the visibility of both views because a recycled row may arrive showing
	 * either one; a count of 0 or below picks the plain view, while a count of 3 shows the
	 * countdown with text 3.
	 */
	private ViewHolder makeFavouriteType(FavouriteItem favouriteItem, ViewHolder viewHolder) {

		if (favouriteItem.getCountNum() > 0) {
			viewHolder.specailLayout.setVisibility(View.VISIBLE);
			viewHolder.unspecialView.setVisibility(View.GONE);
			viewHolder.dayNumTextView.setText(favouriteItem.getCountNum() + "");
			viewHolder.countDownTextView.setText(favouriteItem.getNotifyText());
		} else {
			viewHolder.unspecialView.setVisibility(View.VISIBLE);
			viewHolder.specailLayout.setVisibility(View.GONE);
		}

		return viewHolder;
	}

	@Override
	public int getCount() {
		// No null check here, so the list given to the constructor must not be null.
		return favouriteItems.size();
	}

	@Override
	public Object getItem(int position) {
		return favouriteItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {

		TextView dayNumTextView;
		TextView monthTextView;
		TextView dayTextView;
		TextView contentTextView;
		TextView countDownTextView;
		View unspecialView;
		LinearLayout specailLayout;

	}

}
