/*
 * Single store tile that shows a StoreApp's icon and label and keeps the StoreApp for the
 * container's click handling. setStore fills both views and stores the entry. getStore returns
 * null until setStore has run, and LNStoreContainerView treats that as an empty slot.
 */
package com.dratevan.dev.ui.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.store.StoreMarkets.StoreApp;

public class LNStoreItemView extends LinearLayout {
    private ImageView icon;
    private StoreApp store;
    private TextView title;

    public LNStoreItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setStore(StoreApp store2) {
        // A null store fails here, before any field changes.
        this.icon.setImageResource(store2.getIconRes());
        this.title.setText(store2.getLabel());
        this.store = store2;
    }

    public StoreApp getStore() {
        return this.store;
    }

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.ln_store_item, this, true);
        this.icon = (ImageView) v.findViewById(R.id.ln_store_item_iv);
        this.title = (TextView) v.findViewById(R.id.ln_store_item_tv);
    }
}
