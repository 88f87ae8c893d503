/*
 * Binds a list of month groups of photos to list rows: each row shows the month and year taken
 * from the item's timestamp, a photo count, and a grid of up to four thumbnails filled by a
 * PhotoMonthImageAdapter. Rows are recycled through a ViewHolder kept in the view tag. One shared
 * Calendar converts each timestamp during getView, so binding must stay on one thread. setContent
 * swaps the list and asks the list to redraw.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.PhotoMonthItem;

import java.util.ArrayList;
import java.util.Calendar;

public class PhotoMonthAdapter extends BaseAdapter {
	private ArrayList<PhotoMonthItem> mPhotoMonthItems;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Reused for every row so no Calendar is allocated per bind; each getView overwrites its time
	 * before reading it.
	 */
	private Calendar mCalendar;
	public PhotoMonthAdapter(ArrayList<PhotoMonthItem> items , Context context){
		this.mPhotoMonthItems = items ;
		this.mContext = context ;
		this.mCalendar = Calendar.getInstance();
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before data arrives.
		return mPhotoMonthItems == null ? 0 : mPhotoMonthItems.size();
	}
	public void setContent(ArrayList<PhotoMonthItem> photoMonthItems){
		this.mPhotoMonthItems = photoMonthItems;
        notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return mPhotoMonthItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoMonthItem item = mPhotoMonthItems.get(position) ;
		// The timestamp is read as seconds and scaled to milliseconds; MONTH is zero-based, so a
		// March date gives 2 and is shown as "3".
		mCalendar.setTimeInMillis(item.getTimestamp() * 1000L);
		String year = mCalendar.get(Calendar.YEAR)+"" ;
		String month = (mCalendar.get(Calendar.MONTH)+1) +"" ;
		ViewHolder viewHolder ;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.photo_month_item, null);
			viewHolder.topLayout = (LinearLayout)convertView.findViewById(R.id.photoitem_toplayout);
			viewHolder.topYearTextView = (TextView)convertView.findViewById(R.id.photoitem_divide_year);
			viewHolder.monthTextView = (TextView)convertView.findViewById(R.id.photoitem_month);
			viewHolder.yearTextView = (TextView)convertView.findViewById(R.id.photoitem_year);
			viewHolder.gridView = (GridView)convertView.findViewById(R.id.photoitem_gridview);
			viewHolder.countTextView = (TextView)convertView.findViewById(R.id.photoitem_count);
			// This adapter is built here so its computed image size can set the grid column width;
			// each bind replaces it with one that holds the row's photos.
			viewHolder.imageAdapter = new PhotoMonthImageAdapter(mContext);
			// The grid is disabled and not clickable so touches go to the enclosing list row
			// rather than to single thumbnails.
			viewHolder.gridView.setClickable(false);
			viewHolder.gridView.setEnabled(false);
			viewHolder.gridView.setColumnWidth(viewHolder.imageAdapter.getImageSize());
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Only items flagged isShowTop show the year divider; otherwise it is set GONE so a
		// recycled row does not keep a divider from an earlier item.
		if(item.isShowTop() == true){
			viewHolder.topLayout.setVisibility(View.VISIBLE);
			viewHolder.topYearTextView.setText(year);
		} else {
			viewHolder.topLayout.setVisibility(View.GONE);
		}
		viewHolder.monthTextView.setText(month+"/");
		viewHolder.yearTextView.setText(year);
		// The count covers every photo in the month, while the grid shows at most four of them.
		viewHolder.countTextView.setText("共"+item.getPhotoItems().size()+"张");
		// A new image adapter is made on every bind so the grid shows this row's photos even when
		// the view is recycled.
		viewHolder.imageAdapter = new PhotoMonthImageAdapter(item.getPhotoItems(), mContext);
		viewHolder.gridView.setAdapter(viewHolder.imageAdapter);
		//去除GridView的焦点
		viewHolder.gridView.setFocusable(false); 
		viewHolder.gridView.setFocusableInTouchMode(false);
		return convertView;
	}
	private class ViewHolder{
		LinearLayout topLayout ;
		TextView topYearTextView ;
		TextView monthTextView ; 
		TextView yearTextView ;
		GridView gridView ;
		TextView countTextView ;
		PhotoMonthImageAdapter imageAdapter ;
	}

}
