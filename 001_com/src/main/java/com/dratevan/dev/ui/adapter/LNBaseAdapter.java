package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * {@link BaseListAdapter} under the names its newer subclasses use: mContext, mInflater and
 * updateItems, which replaces the rows like setItems.
 */
public abstract class LNBaseAdapter<T> extends BaseListAdapter<T> {

    protected final Context mContext;
    protected final LayoutInflater mInflater;

    public LNBaseAdapter(@NonNull Context context) {
        super(context);
        this.mContext = context;
        this.mInflater = inflater;
    }

    public void updateItems(@Nullable List<T> items) {
        setItems(items);
    }
}
