package com.dratevan.dev.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of an item dialog: one line of text for each message.
 */
public class DialogItemAdapter extends BaseAdapter {
    private final String[] messages;

    public DialogItemAdapter(String[] messages) {
        this.messages = messages != null ? messages : new String[0];
    }

    @Override
    public int getCount() {
        return messages.length;
    }

    @Override
    public Object getItem(int position) {
        return messages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(messages[position]);
        return view;
    }
}
