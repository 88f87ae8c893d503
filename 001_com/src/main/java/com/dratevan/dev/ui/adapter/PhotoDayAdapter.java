/*
 * Shows photos grouped by day. Each row shows the day of the month and a year.month caption, plus
 * a NoteGridView filled by a PhotoGridAdapter for that day's photos. setPhotoDays swaps the groups
 * and refreshes the view.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.PhotoDayGroup;
import com.dratevan.dev.ui.view.NoteGridView;

import java.util.ArrayList;
import java.util.Calendar;

public class PhotoDayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PhotoDayGroup> photoDays;
    /**
     * One Calendar is shared by all rows; getView sets its time before reading any field, so no
     * earlier row's value leaks through.
     */
    private Calendar calendar;
    private Context context;

    public PhotoDayAdapter(ArrayList<PhotoDayGroup> photoDays, Context context) {
        this.photoDays = photoDays;
        this.context = context;
        this.calendar = Calendar.getInstance();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return photoDays == null ? 0 : photoDays.size();
    }

    public void setPhotoDays(ArrayList<PhotoDayGroup> photoDays) {
        this.photoDays = photoDays;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return photoDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoDayGroup day = photoDays.get(position);
        // The timestamp is multiplied by 1000, so it is read as seconds; for example,
        // 1,000,000,000 s becomes 1,000,000,000,000 ms.
        calendar.setTimeInMillis(day.getTimestamp() * 1000L);
        String year = calendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH is zero-based, so 1 is added; a MONTH of 0 shows as 1.
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String date = calendar.get(Calendar.DAY_OF_MONTH) + "";

        DayViewHolder holder;
        if (convertView == null) {
            holder = new DayViewHolder();
            convertView = inflater.inflate(R.layout.photo_item, null);
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_photo_day);
            holder.monthView = (TextView) convertView.findViewById(R.id.tv_photo_month);
            holder.gridView = (NoteGridView) convertView.findViewById(R.id.photoitem_gridview);
            holder.adapter = new PhotoGridAdapter(context);
            // The grid itself is not clickable and is disabled. Taps on its photos are handled by
            // listeners that PhotoGridAdapter sets on each cell.
            holder.gridView.setClickable(false);
            holder.gridView.setExpanded(true);
            holder.gridView.setEnabled(false);
            convertView.setTag(holder);
        } else {
            holder = (DayViewHolder) convertView.getTag();
        }
        holder.dayView.setText(date);
        holder.monthView.setText(year + "." + month);
        // A new PhotoGridAdapter is set on every bind, so a recycled row's grid shows only the
        // current day's photos.
        holder.adapter = new PhotoGridAdapter(day.getPhotos(), this.context);
        holder.gridView.setAdapter(holder.adapter);
        // Focus is turned off so the nested grid does not take focus from the outer list row.
        holder.gridView.setFocusable(false);
        holder.gridView.setFocusableInTouchMode(false);
        return convertView;
    }


    private static class DayViewHolder {
        TextView dayView;
        TextView monthView;
        NoteGridView gridView;
        PhotoGridAdapter adapter;
    }
}
