/*
 * Builds the rows of a location picker for a note: an optional row for hiding the location, a row
 * for the current location text, and then one row per POI with its title and snippet. The showMap
 * flag decides whether the hide row comes first. When it does, every later row moves down one
 * place, so getCount and getView must use the same offset. setData and setmDefaultLocation replace
 * their value and refresh the list, while setShowMap only stores the flag.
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

public class NoteLocationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PoiItem> mPoiItems; //检索到的附近位置
    private String mDefaultLocation; //默认当前位置
    /**
     * When true, row 0 becomes the hide-location row and the current location moves to row 1, so
     * POI rows start at position 2 instead of 1.
     */
    private boolean showMap;

    public NoteLocationAdapter(Context context, List<PoiItem> items, String defaultLocation) {
        this.inflater = LayoutInflater.from(context);
        MyLog.e("defaultLocation-->" + defaultLocation);
        this.mDefaultLocation = defaultLocation;
        this.mPoiItems = items;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller has to refresh the list for a changed row
     * layout to show.
     */
    public void setShowMap(boolean showMap) {
        this.showMap = showMap;
    }

    public void setData(List<PoiItem> items) {
        mPoiItems = items;
        notifyDataSetChanged();
    }

    public void setmDefaultLocation(String location) {
        MyLog.e("location-->" + location);
        this.mDefaultLocation = location;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mPoiItems != null) {
            // E.g. 5 POIs give 6 rows, or 7 with showMap; the extra rows are the current location
            // and, with showMap, the hide-location row.
            return mPoiItems.size() + (showMap ? 2 : 1); //当前位置 + 检索到的位置
        } else {
            // With no POI list there is still the current-location row, plus the hide row when
            // showMap is on, so the count is never zero.
            return showMap ? 2 : 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return mPoiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder kept
        // in the tag is reused, so every branch below must set the title and the address
        // visibility to clear what a previous row left.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_note_loacation_lv, parent, false);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(showMap) {
            if (position == 0) {
                holder.textViewTitle.setText("不显示位置");
                // This is the only branch that hides the address line; the others set it back to
                // VISIBLE because a recycled row may arrive with it gone.
                holder.textViewAddress.setVisibility(View.GONE);
            } else if (position == 1) {
                // 当前位置
                holder.textViewTitle.setText("[当前位置]");
                holder.textViewAddress.setVisibility(View.VISIBLE);
                holder.textViewAddress.setText(mDefaultLocation);
            } else {
                // 检索位置
                holder.textViewTitle.setText(mPoiItems.get(position - 2).getTitle());
                // Subtracting two skips the hide and current-location rows, so position 4 shows
                // the POI at index 2; the title above reads the same index.
                holder.textViewAddress.setVisibility(View.VISIBLE);
                holder.textViewAddress.setText(mPoiItems.get(position - 2).getSnippet());
            }
        } else {
            if (position == 0) {
                // 当前位置
                holder.textViewTitle.setText("[当前位置]");
                holder.textViewAddress.setVisibility(View.VISIBLE);
                holder.textViewAddress.setText(mDefaultLocation);
            } else {
                // 检索位置
                holder.textViewTitle.setText(mPoiItems.get(position - 1).getTitle());
                // Only the current-location row comes first here, so position 1 maps to POI index
                // 0 and position 3 to index 2.
                holder.textViewAddress.setVisibility(View.VISIBLE);
                holder.textViewAddress.setText(mPoiItems.get(position - 1).getSnippet());
            }
        }



        return convertView;
    }

    /**
     * Keeps the two TextViews found once per inflated row, so a recycled row does not call
     * findViewById again.
     */
    class ViewHolder {
        TextView textViewTitle;
        TextView textViewAddress;

        public void initView(View v) {
            textViewTitle= (TextView) v.findViewById(R.id.note_location_title_tv);
            textViewAddress= (TextView) v.findViewById(R.id.note_location_address_tv);
        }
    }

}
