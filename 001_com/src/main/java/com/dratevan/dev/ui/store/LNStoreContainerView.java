/*
 * Grid of eight fixed LNStoreItemView slots that lists app-store entries and opens the one the
 * user taps. setStores fills the slots in list order and makes them visible in two blocks of four.
 * Each slot reports its clicks back to this view: onClick checks the id, and onStoreItemClicked
 * opens the slot's store by package name and then tells the optional OnStoreSelectedListener. A
 * slot only acts once it holds a store.
 */
package com.dratevan.dev.ui.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.store.StoreMarkets.StoreApp;

import java.util.List;

public class LNStoreContainerView extends ConstraintLayout implements View.OnClickListener {
    private LNStoreItemView storeItem0;
    private LNStoreItemView storeItem1;
    private LNStoreItemView storeItem2;
    private LNStoreItemView storeItem3;
    private LNStoreItemView storeItem4;
    private LNStoreItemView storeItem5;
    private LNStoreItemView storeItem6;
    private LNStoreItemView storeItem7;
    /**
     * Optional; if it stays null, a tap still opens the store.
     */
    private OnStoreSelectedListener storeSelectedListener;

    /**
     * Called after the store has been opened, with the StoreApp held by the tapped slot.
     */
    public interface OnStoreSelectedListener {
        void onStoreSelected(StoreApp storeApp);
    }

    public void setOnStoreSelectedListener(OnStoreSelectedListener storeSelectedListener2) {
        this.storeSelectedListener = storeSelectedListener2;
    }

    public LNStoreContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LNStoreContainerView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Slots 0 to 3 become visible together once the list has one entry, and slots 4 to 7 once it
     * has five, so with 6 stores slots 6 and 7 show without a store. Entries past the eighth are
     * ignored and an empty list changes nothing. A shorter second call leaves earlier stores in
     * the slots it does not reach, because nothing is ever hidden or cleared here.
     */
    public void setStores(List<StoreApp> stores) {
        int size = stores.size();
        if (size > 0) {
            this.storeItem0.setStore(stores.get(0));
            this.storeItem0.setVisibility(View.VISIBLE);
            this.storeItem1.setVisibility(View.VISIBLE);
            this.storeItem2.setVisibility(View.VISIBLE);
            this.storeItem3.setVisibility(View.VISIBLE);
            if (size > 1) {
                this.storeItem1.setStore(stores.get(1));
                if (size > 2) {
                    this.storeItem2.setStore(stores.get(2));
                    if (size > 3) {
                        this.storeItem3.setStore(stores.get(3));
                        if (size > 4) {
                            this.storeItem4.setStore(stores.get(4));
                            this.storeItem4.setVisibility(View.VISIBLE);
                            this.storeItem5.setVisibility(View.VISIBLE);
                            this.storeItem6.setVisibility(View.VISIBLE);
                            this.storeItem7.setVisibility(View.VISIBLE);
                            if (size > 5) {
                                this.storeItem5.setStore(stores.get(5));
                                if (size > 6) {
                                    this.storeItem6.setStore(stores.get(6));
                                    if (size > 7) {
                                        this.storeItem7.setStore(stores.get(7));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void initViews(Context context) {
        // Inflated with this view as the attached parent, so the slot ids are looked up among this
        // view's own children.
        View v = LayoutInflater.from(context).inflate(R.layout.ln_store_container, this, true);
        this.storeItem0 = (LNStoreItemView) v.findViewById(R.id.ln_store_container_0);
        this.storeItem1 = (LNStoreItemView) v.findViewById(R.id.ln_store_container_1);
        this.storeItem2 = (LNStoreItemView) v.findViewById(R.id.ln_store_container_2);
        this.storeItem3 = (LNStoreItemView) v.findViewById(R.id.ln_store_container_3);
        this.storeItem4 = (LNStoreItemView) v.findViewById(R.id.ln_store_container_4);
        this.storeItem5 = (LNStoreItemView) v.findViewById(R.id.ln_store_container_5);
        this.storeItem6 = (LNStoreItemView) v.findViewById(R.id.ln_store_container_6);
        this.storeItem7 = (LNStoreItemView) v.findViewById(R.id.ln_store_container_7);
        this.storeItem0.setOnClickListener(this);
        this.storeItem1.setOnClickListener(this);
        this.storeItem2.setOnClickListener(this);
        this.storeItem3.setOnClickListener(this);
        this.storeItem4.setOnClickListener(this);
        this.storeItem5.setOnClickListener(this);
        this.storeItem6.setOnClickListener(this);
        this.storeItem7.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every slot id takes the same path; clicks with any other id are ignored.
        switch (v.getId()) {
            case R.id.ln_store_container_0:
            case R.id.ln_store_container_1:
            case R.id.ln_store_container_2:
            case R.id.ln_store_container_3:
            case R.id.ln_store_container_4:
            case R.id.ln_store_container_5:
            case R.id.ln_store_container_6:
            case R.id.ln_store_container_7:
                onStoreItemClicked(v);
                return;
            default:
                return;
        }
    }

    private void onStoreItemClicked(View v) {
        try {
            if (v instanceof LNStoreItemView) {
                // A slot that never received a store returns null here, so tapping it does
                // nothing.
                StoreApp store = ((LNStoreItemView) v).getStore();
                if (store != null) {
                    // If opening throws, the listener is skipped and the error is only printed.
                    StoreMarkets.openMarket(getContext(), store.getPackageName());
                    if (this.storeSelectedListener != null) {
                        this.storeSelectedListener.onStoreSelected(store);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
