/*
 * Holds the string items and optional click listener that ListDialogFragment reads when building
 * its list; with no listener the fragment falls back to its host activity's callback.
 */
package com.dratevan.dev.ui.listdialog;

import android.widget.AdapterView;

public class ListDialogParams
{
    private String[] items;
    private AdapterView.OnItemClickListener itemClickListener;

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
