/*
 * Contract a wheel widget uses to fetch item views by index, a placeholder view when empty, the
 * item count, and to register data-change observers.
 */
package com.dratevan.dev.ui.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    View getItem (int index, View convertView, ViewGroup parent);

    int getItemsCount();

    View getEmptyItem (View convertView, ViewGroup parent);

    void registerDataSetObserver (DataSetObserver observer);

    void unregisterDataSetObserver (DataSetObserver observer);
}
