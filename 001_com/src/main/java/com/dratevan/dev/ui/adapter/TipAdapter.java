/*
 * Lists AMap input tips as text rows, one per Tip, each showing the tip's name. setTips replaces
 * the list and refreshes the view.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.dratevan.dev.R;

import java.util.List;

public class TipAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Tip> tips;

    public TipAdapter(Context context, List<Tip> tips) {
        this.inflater = LayoutInflater.from(context);
        this.tips = tips;
    }

    public void setTips(List<Tip> tips) {
        this.tips = tips;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem is not asked to index a missing list.
        return this.tips == null ? 0 : tips.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated root is cast to TextView below, so the listitem_simple_textview layout
            // must have a TextView as its root.
            convertView = inflater.inflate(R.layout.listitem_simple_textview, parent, false);
        }
        Tip tip = (Tip) getItem(position);
        // The name is converted with toString before being set as the row text.
        String title = tip.getName().toString();
        ((TextView) convertView).setText(title);
        return convertView;
    }
}
