/*
 * Binds a list of AlertType records into list rows, and recycles each row through a ViewHolder
 * kept in the row's tag. setContent swaps the backing list and triggers a redraw. getView reads
 * each record's type label to decide how its stored date string is shown: a weekday for "每周", a
 * day of month for "每月", month and day for "每年", and the raw string for any other label.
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

public class FavCustomAlertAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * May be null, in which case getCount reports zero rows and the list never asks for an item.
     */
    private List<AlertType> alertTypes;

    public FavCustomAlertAdapter(Context context, List<AlertType> alertTypes){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.alertTypes = alertTypes;
    }

    public void setContent(List<AlertType> alertTypes){
        this.alertTypes = alertTypes;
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

        AlertType at = alertTypes.get(position);
        ViewHolder holder;
        if (convertView == null){

            convertView = mLayoutInflater.inflate(R.layout.memory_fav_alert_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Only the last row hides its divider. The else branch is needed because a recycled view
        // that was last before would otherwise keep its divider hidden.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.alertCountTextView.setText(at.getAlertTypeStr());
        if ("每周".equals(at.getAlertTypeStr())){
            String date = at.getDate();
            Calendar c = Calendar.getInstance();;
            try {
                // If parsing fails, the trace is printed and c keeps the current time, so the row
                // shows today's weekday.
                c.setTime(GlobalInfo.middleformat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one passes 0 to
            // 6 to DateProcess.getDayOfWeek.
            String dayOfWeek = DateProcess.getDayOfWeek(c.get(Calendar.DAY_OF_WEEK) - 1, 1);
            holder.alertDateTextview.setText(dayOfWeek);
        }else if ("每月".equals(at.getAlertTypeStr())){
            // Characters 8 and 9 of the date string are taken as the day of month and the day
            // suffix is appended, so the string must be at least ten characters long.
            holder.alertDateTextview.setText(at.getDate().substring(8, 10) + "号");
        }else if ("每年".equals(at.getAlertTypeStr())){
            // Keeps characters 5 through 9, the month-and-day part of a date whose first four
            // characters are the year.
            holder.alertDateTextview.setText(at.getDate().substring(5, 10));
        }else {
            holder.alertDateTextview.setText(at.getDate());
        }

        holder.alertWeekDayTextview.setText(at.getAlertWeekStr());

        return convertView;
    }

    /**
     * Holds the child views found once when the row is inflated, so rebinding a recycled row skips
     * findViewById.
     */
    private static final class ViewHolder{

        private TextView alertCountTextView;
        private TextView alertDateTextview;
        private TextView alertWeekDayTextview;
        private View divider;

        ViewHolder(View header){
            alertCountTextView = (TextView) header.findViewById(R.id.custom_alert_count);
            alertDateTextview = (TextView) header.findViewById(R.id.custom_alert_date);
            alertWeekDayTextview = (TextView) header.findViewById(R.id.custom_alert_weekday);
            divider = header.findViewById(R.id.divider);
        }
    }
}
