/*
 * Lists location choices for a note. A "[当前位置]" row shows the current address and can be preceded
 * by a "不显示位置" row; AMap POI results follow. The fixed rows shift POI indices, so getCount and
 * getView must agree on the offset that showNoLocationOption selects. setPoiItems and
 * setCurrentLocation refresh the list, but setShowNoLocationOption does not. A change to the
 * option therefore appears only after the next refresh or when the adapter is attached.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.dratevan.dev.R;
import com.dratevan.dev.util.MyLog;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
    /**
     * Adds the leading "hide location" row when true, which moves every other row down by one.
     */
    private boolean showNoLocationOption;

    private LayoutInflater inflater;
    private List<PoiItem> poiItems;
    /**
     * Address text for the current-location row; it is logged through MyLog whenever it is set.
     */
    private String currentLocation;

    public LocationAdapter(Context context, List<PoiItem> poiItems, String defaultLocation) {
        inflater = LayoutInflater.from(context);
        MyLog.e("defaultLocation-->" + defaultLocation);
        currentLocation = defaultLocation;
        this.poiItems = poiItems;
    }

    public void setShowNoLocationOption(boolean value) {
        this.showNoLocationOption = value;
    }

    public void setPoiItems(List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        notifyDataSetChanged();
    }

    public void setCurrentLocation(String currentLocation) {
        MyLog.e("location-->" + currentLocation);
        this.currentLocation = currentLocation;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reserves fixed rows for the current location and the optional hide row. With no POI
        // list, those rows still show.
        int fixedRows = showNoLocationOption ? 2 : 1;
        return poiItems != null ? poiItems.size() + fixedRows : fixedRows;
    }

    @Override
    public Object getItem(int position) {
        // Indexes poiItems by the raw list position, with no fixed-row offset applied.
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationViewHolder holder;
        if (convertView == null) {
            holder = new LocationViewHolder();
            // Inflates with the parent for layout params but without attaching, since the list
            // adds the row itself.
            convertView = inflater.inflate(R.layout.item_note_loacation_lv, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }
        // With the option on, row 0 is hide, row 1 is the current location, and rows 2+ show
        // poiItems[position - 2]. Example: with 3 POIs, getCount is 5 and row 4 shows poiItems[2].
        if (showNoLocationOption) {
            if (position == 0) {
                holder.titleView.setText("不显示位置");
                // The hide row has no address, so it hides the address view. Every other branch
                // sets the view VISIBLE again because a recycled row may arrive with it gone.
                holder.addressView.setVisibility(View.GONE);
            } else if (position == 1) {
                holder.titleView.setText("[当前位置]");
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText(currentLocation);
            } else {
                holder.titleView.setText(poiItems.get(position - 2).getTitle());
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText(poiItems.get(position - 2).getSnippet());
            }
        } else {
            // With the option off, row 0 is the current location and row n shows poiItems[n - 1].
            if (position == 0) {
                holder.titleView.setText("[当前位置]");
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText(currentLocation);
            } else {
                holder.titleView.setText(poiItems.get(position - 1).getTitle());
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText(poiItems.get(position - 1).getSnippet());
            }
        }

        return convertView;
    }

    class LocationViewHolder {
        TextView titleView;
        TextView addressView;

        public void bindViews(View view) {
            titleView = (TextView) view.findViewById(R.id.note_location_title_tv);
            addressView = (TextView) view.findViewById(R.id.note_location_address_tv);
        }
    }
}
