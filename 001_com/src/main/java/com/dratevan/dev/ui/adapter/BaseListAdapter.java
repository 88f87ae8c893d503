/*
 * Base adapter that holds the item list plus the context and LayoutInflater for subclasses.
 * setItems replaces the list and addItems appends to it, and both refresh the view. getView
 * returns null here, so each subclass must override it to render rows.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.image.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表型BaseAdapter基类
 */
public class BaseListAdapter<T> extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<T> items = new ArrayList<>();

    public BaseListAdapter(@NonNull Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(@Nullable List<T> items) {
        if (items == null || ListUtil.isEmpty(items)) {
            // A null or empty argument leaves the adapter with a fresh empty list rather than
            // null.
            this.items = new ArrayList<>();
        } else {
            // The argument is copied into a new ArrayList, so later changes to the caller's list
            // do not reach the adapter.
            this.items = new ArrayList<>(items);
        }
        this.notifyDataSetChanged();
    }

    public void addItems(@Nullable List<T> items) {
        // items is public and can be set to null from outside; this restores an empty list before
        // appending.
        if (this.items == null) this.items = new ArrayList<T>();
        if (items != null) this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }


}
