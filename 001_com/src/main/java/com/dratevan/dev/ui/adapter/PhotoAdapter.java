/*
 * Shows one row per PhotoDayItem with the day number, a "year.month" label and a grid of that
 * day's photos. Each row's date comes from the item's timestamp, read as seconds and converted
 * through one shared Calendar. The grid is backed by a fresh PhotoImageAdapter on every bind.
 * setContent replaces the list and refreshes it, and a null list gives zero rows.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.PhotoDayItem;
import com.dratevan.dev.ui.view.NoteGridView;

import java.util.ArrayList;
import java.util.Calendar;

public class PhotoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PhotoDayItem> mPhotoDayItems;
    private LayoutInflater mInflater;
    /**
     * One Calendar is reused by every getView call; it is set with setTimeInMillis before each
     * read, so no date carries over between rows.
     */
    private Calendar mCalendar;

    public PhotoAdapter(ArrayList<PhotoDayItem> photoItems, Context context) {
        mPhotoDayItems = photoItems;
        mContext = context;
        mCalendar = Calendar.getInstance();
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mPhotoDayItems == null ? 0 : mPhotoDayItems.size();
    }

    public void setContent(ArrayList<PhotoDayItem> items) {
        this.mPhotoDayItems = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mPhotoDayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoDayItem photoDayItem = mPhotoDayItems.get(position);
        // The timestamp is in seconds and becomes milliseconds here, so 86400 becomes 86400000,
        // one day after the epoch; fields are then read in the device's default time zone.
        mCalendar.setTimeInMillis(photoDayItem.getTimestamp() * 1000);
        String year = mCalendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from 0, so March comes back as 2 and is shown as 3, and the label
        // reads like "2024.3".
        String month = (mCalendar.get(Calendar.MONTH) + 1) + "";
        String day = mCalendar.get(Calendar.DAY_OF_MONTH) + "";
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.photo_item, null);
            holder.textViewDay = (TextView) convertView.findViewById(R.id.tv_photo_day);
            holder.textViewMonth = (TextView) convertView.findViewById(R.id.tv_photo_month);
            holder.gridView = (NoteGridView) convertView.findViewById(R.id.photoitem_gridview);
            holder.imageAdapter = new PhotoImageAdapter(mContext);
            // The grid takes no clicks or focus of its own; each image gets its own click listener
            // in PhotoImageAdapter.
            holder.gridView.setClickable(false);
            holder.gridView.setExpanded(true);
            holder.gridView.setEnabled(false);
            convertView.setTag(holder);
       } else {
           holder = (ViewHolder) convertView.getTag();
       }
        holder.textViewDay.setText(day);
        holder.textViewMonth.setText(year + "." + month);

        // A new adapter is built on every call, recycled row or not, so the grid always shows this
        // day's photos; the adapter made at inflation is replaced here.
        holder.imageAdapter = new PhotoImageAdapter(photoDayItem.getPhotoItems(),mContext);
        holder.gridView.setAdapter(holder.imageAdapter);
        // Keeping the grid unfocusable stops a focusable child from taking focus away from the
        // outer list's rows.
        holder.gridView.setFocusable(false);
        holder.gridView.setFocusableInTouchMode(false);

        return convertView;
    }

    /**
     * Caches the views and the grid adapter of one inflated row in its tag.
     */
    private static class ViewHolder {
        TextView textViewDay;
        TextView textViewMonth;
        NoteGridView gridView;
        PhotoImageAdapter imageAdapter;
    }

}
