/*
 * Lists memorial alerts, each row showing the alert type and a day count with a prefix that reads
 * as today, days elapsed or days remaining. The list can be replaced through setContent, which
 * notifies the ListView, and getCount treats null as empty. setColor optionally sets a color
 * resource for the count, applied on the next bind. Each bind also paints the row's round badge
 * with a random color.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.bean.AlertType;

import java.util.List;
import java.util.Random;

public class FavAlertAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<AlertType> alertTypes;
	/**
	 * Color resource id for the count text; 0 means none was set and the layout's own color stays.
	 */
	private int color;
	public FavAlertAdapter(Context context,List<AlertType> types){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		alertTypes = types;
	}
	public void setContent(List<AlertType> types){
		alertTypes = types;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return alertTypes == null ? 0 : alertTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return alertTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AlertType usingItem = alertTypes.get(position);
		ViewHolder holder;
		if(null == convertView){
			convertView = mLayoutInflater.inflate(R.layout.listitem_memoryfavalert, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.alertTypeTextView.setText(usingItem.getAlertTypeStr());
        if (color != 0) {
            holder.alertCountTextView.setTextColor(mContext.getResources().getColor(color));
        }
		// Sign of the countdown picks the wording: 0 shows "今", -3 shows "已经" with "3", and 5
		// shows "还有" with "5".
		int days = usingItem.getDateCountDown();
		if (days == 0) {
            holder.dayPrefix.setText("就是");
            holder.alertCountTextView.setText("今");
        } else if (days < 0) {
            holder.dayPrefix.setText("已经");
            holder.alertCountTextView.setText(-days + "");
        } else {
            holder.dayPrefix.setText("还有");
            holder.alertCountTextView.setText(days+"");
        }
		// Tints the badge background with a new random RGB on every bind, with SRC mode replacing
		// its color entirely, so a row's badge color changes whenever it is redrawn.
		Drawable drawable = holder.roundImg.getBackground();
    	Random random = new Random();
    	drawable.setColorFilter(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)), PorterDuff.Mode.SRC);
    	holder.roundImg.setBackgroundDrawable(drawable);
		return convertView;
	}
	public void setColor(int color) {
		this.color = color;
	}
	private final static class ViewHolder {
		private TextView alertTypeTextView;
		private TextView alertCountTextView;
		private TextView roundImg;
		private View divideLine ;
		private TextView dayPrefix;
		ViewHolder(View v){
			alertTypeTextView = (TextView) v.findViewById(R.id.listitem_favalert_type);
			alertCountTextView = (TextView) v.findViewById(R.id.listitem_favalert_count);
			divideLine = v.findViewById(R.id.divide_line);
			roundImg = (TextView) v.findViewById(R.id.round_img);
			dayPrefix = (TextView) v.findViewById(R.id.day_prefix);
		}
	}
	
}
