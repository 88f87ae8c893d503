/*
 * Shows favourite items in two row styles, chosen by whether the item has a date. Dated items get
 * a countdown row with a day count, a split date and an icon; undated ones get a plain row with
 * text and an icon. getItemViewType and getViewTypeCount tell the list which style each position
 * uses, so the convertView handed to getView comes from the same style and its tag casts to the
 * matching holder. The inflater is taken from the App instance.
 */
package com.dratevan.dev.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.activity.MemoryFavIconAlertActivity;
import com.dratevan.dev.ui.adapter.modular.FavouriteItem;

import java.util.ArrayList;

public class MemoryFavAdapter extends BaseAdapter
{
	ArrayList<FavouriteItem>	mFavoriteItems;

	LayoutInflater mInflate;

	/**
	 * Must equal the number of distinct values getItemViewType returns, here 0 and 1.
	 */
	private final int TypeCount =2;

	public MemoryFavAdapter(ArrayList<FavouriteItem> e) {
		this.mFavoriteItems = e;
		mInflate = LayoutInflater.from(App.getInstance());
	}

	public void setContent(ArrayList<FavouriteItem> e) {
		this.mFavoriteItems = e;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {

		// Returns 0 for an item without a date and 1 for a dated item. getView switches on this
		// same value.
		return mFavoriteItems.get(position).getDate() == null ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return TypeCount;
	}

	@Override
	public int getCount() {

		return mFavoriteItems == null ? 0 : mFavoriteItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mFavoriteItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		ViewHolderDefault holderDefault;
		final FavouriteItem item;
		item = mFavoriteItems.get(position);
		switch (getItemViewType(position)){

			case 0:
				if (convertView == null) {
					convertView = mInflate.inflate(R.layout.listitem_memoryfav_default, null);
					holderDefault = new ViewHolderDefault(convertView);
					convertView.setTag(holderDefault);
				} else {
					holderDefault = (ViewHolderDefault) convertView.getTag();
				}

				holderDefault.contentTextView.setText(item.getFavouriteContent());
				// The item's id is used directly as a drawable resource id.
				holderDefault.icon.setImageResource(item.getId());
				break;
			case 1:
				if (convertView == null) {
					convertView = mInflate.inflate(R.layout.listitem_memoryfav, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// A positive count is read as days still to come and gets "还有". A negative count
				// is days already passed, shown with "已经" and its absolute value, so -5 shows "已经"
				// and "5天". Zero shows "就是" with "今天".
				int day = item.getCountNum();
				if (day == 0) {
					holder.countTextView.setText("就是");
				} else if (day < 0) {
					day = -day;
					holder.countTextView.setText("已经");
				} else {
					holder.countTextView.setText("还有");
				}
				holder.contentTextView.setText(item.getFavouriteContent());

				if (day == 0) {
					holder.dayTextView.setText("今天");
				} else {
					holder.dayTextView.setText(String.valueOf(day)+"天");
				}
				// Reapplied on every bind so a recycled row picks up the current skin tint.
				// SkinHelper.tintColor supplies a color resource id that getColor resolves.
				holder.dayTextView.setTextColor(App.getInstance().getResources().getColor(SkinHelper.tintColor()));

				// Expects the date string to hold the year in characters 0 to 3, the month in 5
				// and 6, and the day in 8 and 9. The day goes into one view, and the year and
				// month into the other.
				holder.dateDayTextview.setText(item.getDate().substring(8,10) + "日");
				holder.dateWithoutDayTextview.setText(item.getDate().substring(0,4)+"年"+item.getDate().substring(5,7)+"月");

				// icon_type values 1 to 12 map to indices 0 to 11, so ICON_RESOURCES needs at
				// least 12 entries. Any other value falls back to the last icon.
				int index = MemoryFavIconAlertActivity.ICON_RESOURCES.length - 1;

				if (item.getIcon_type()>0 && item.getIcon_type()<13) {
					index = item.getIcon_type()-1;
				}

				holder.icon.setImageResource(MemoryFavIconAlertActivity.ICON_RESOURCES[index]);
				break;
		}

		return convertView;
	}

	public static class ViewHolder{
		TextView contentTextView;
		TextView dayTextView;
		TextView countTextView;
		TextView stringTextView;
		TextView dateDayTextview;
		TextView dateWithoutDayTextview;
		ImageView icon;
		View divider;

		public ViewHolder(View view) {
			contentTextView = (TextView) view.findViewById(R.id.listitem_memoryfav_content);
			dayTextView = (TextView) view.findViewById(R.id.listitem_memoryfav_day);
			countTextView = (TextView) view.findViewById(R.id.listitem_memoryfav_counttext);
			stringTextView = (TextView) view.findViewById(R.id.listitem_memoryfav_string);

			dateDayTextview = (TextView) view.findViewById(R.id.date_day);
			dateWithoutDayTextview = (TextView) view.findViewById(R.id.date_without_day);

			icon = (ImageView) view.findViewById(R.id.icon);
			divider = view.findViewById(R.id.divide_line);

		}
	}
	class ViewHolderDefault{

		TextView contentTextView;
		ImageView icon;

		public ViewHolderDefault(View view) {
			contentTextView = (TextView) view.findViewById(R.id.listitem_memoryfav_default_content);
			icon = (ImageView) view.findViewById(R.id.icon);
		}
	}


}
