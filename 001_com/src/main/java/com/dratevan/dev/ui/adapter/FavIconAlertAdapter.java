/*
 * Shows a list of drawable resource ids as icons, one inflated row per id, with rows recycled
 * through a ViewHolder kept in the view tag. getView sets the icon and then adjusts the margins of
 * the row's alert layout by position, spacing the items in runs of four.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratevan.dev.R;

import java.util.ArrayList;

public class FavIconAlertAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Each element is a drawable resource id passed straight to setImageResource. A null list
     * yields zero rows.
     */
    private ArrayList<Integer> alertTypes;

    public FavIconAlertAdapter(Context mContext,ArrayList<Integer> alertTypes){
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(this.mContext);
        this.alertTypes = alertTypes;
    }

    public void setContent(ArrayList<Integer> alertTypes){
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

        Integer integer = alertTypes.get(position);

        ViewHolder holder;
        if (convertView == null){

            convertView = mLayoutInflater.inflate(R.layout.memory_fav_icon_alert_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageResource(integer);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.alertLayout.getLayoutParams();
        // Positions are taken in runs of four. The first three of each run get a 1dp right and
        // bottom margin, and the fourth gets only the bottom one, so position 7 (7 % 4 = 3) has no
        // right gap. The margins are written into the recycled row's existing layout params, so
        // every case sets all four sides.
        switch (position % 4){
            case 0:
                layoutParams.setMargins(0,0,dpToPx(1),dpToPx(1));
                break;
            case 1:
                layoutParams.setMargins(0,0,dpToPx(1),dpToPx(1));
                break;
            case 2:
                layoutParams.setMargins(0,0,dpToPx(1),dpToPx(1));
                break;
            case 3:
                layoutParams.setMargins(0,0,0,dpToPx(1));
                break;
            default:
        }
        return convertView;
    }

    //将dp转换为与之相等的px
    private int dpToPx(float dp) {
        Resources r = mContext.getResources();
        float px = dp * r.getDisplayMetrics().density;
        return (int) px;
    }

    private final class ViewHolder{

        private ImageView icon;
        private LinearLayout alertLayout;

        ViewHolder(View header){
            icon = (ImageView) header.findViewById(R.id.icon);
            alertLayout = (LinearLayout) header.findViewById(R.id.alert_layout);
        }
    }
}
