/*
 * Shows a full-screen dialog that pages through the app stores found on the device, eight per
 * page, and that ignores back presses. onCreateView inflates the layout, and bindViews fills a
 * ViewPager through StorePagerAdapter. The dot indicator is sized to the same page count and
 * follows page changes through the dialog's own OnPageChangeListener. Choosing a store or tapping
 * cancel dismisses the dialog. onDestroy detaches the listener and releases the status bar setup
 * made in onViewCreated.
 */
package com.dratevan.dev.ui.store;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;

import java.util.List;

public class StoreDialog2 extends BaseDialogFragment implements ViewPager.OnPageChangeListener
{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, -1);
    }

    /**
     * Created in onViewCreated, or lazily by setupImmersionBar, and released in onDestroy.
     */
    private ImmersionBar immersionBar;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar setup failures are printed and ignored, so the dialog still shows.
        try {
            immersionBar = ImmersionBar.with(this);
            setupImmersionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LNDotIndicatorView dotIndicator;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.activity_store, container, false);
        bindViews(ret);
        return ret;
    }

    /**
     * Runs inside onCreateView, so the views stored here exist before onViewCreated and before any
     * page callback.
     */
    private void bindViews(View ret) {
        dotIndicator = ret.findViewById(R.id.ln_store_dot_indicator);
        viewPager = ret.findViewById(R.id.ln_store_icon_container);
        ret.findViewById(R.id.ln_store_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreDialog2.this.dismiss();
            }
        });

        // Without a context the store lookup cannot run, so the dialog closes instead of showing
        // empty pages.
        if (getContext() == null)
        {
            dismiss();
        }
        else
        {
            List<StoreMarkets.StoreApp> stores = StoreMarkets.getInstalledMarkets(getContext());
            // Eight stores per page
            dotIndicator.setMaxCount((int) Math.ceil(stores.size() / 8.0));
            dotIndicator.setCurrentIndex(0);
            // The listener is attached before the adapter and removed again in onDestroy.
            viewPager.addOnPageChangeListener(this);
            viewPager.setAdapter(new StorePagerAdapter(stores, this));
        }
    }

    /**
     * It is static, so it reaches the dialog only through the owner field, which it uses to
     * dismiss on selection.
     */
    private static class StorePagerAdapter extends PagerAdapter {

        private List<StoreMarkets.StoreApp> stores;
        private StoreDialog2 owner;

        public StorePagerAdapter(List<StoreMarkets.StoreApp> stores, StoreDialog2 owner) {
            this.stores = stores;
            this.owner = owner;
        }

        @Override
        public int getCount() {
            return (int) Math.ceil(stores.size() / 8.0);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LNStoreContainerView ret = new LNStoreContainerView(container.getContext());
            container.addView(ret, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each page takes items from position * 8 up to the list end at most. With 17 stores,
            // page 2 gets subList(16, 17), a single store.
            ret.setStores(stores.subList(position * 8, Math.min(stores.size(), (position + 1) * 8)));
            ret.setOnStoreSelectedListener(new LNStoreContainerView.OnStoreSelectedListener() {
                @Override
                public void onStoreSelected(StoreMarkets.StoreApp app) {
                    // Selecting any store closes the dialog.
                    owner.dismiss();
                }
            });
            return ret;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == o;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dots in step with the visible page.
        dotIndicator.setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setupImmersionBar()
    {
        if (immersionBar == null)
        {

            immersionBar = ImmersionBar.with(this);
        }
        // Sets dark status bar text over a transparent status bar, with no adjustment for the
        // keyboard or system windows.
        immersionBar.statusBarDarkFont(true).transparentStatusBar().keyboardEnable(false).fitsSystemWindows(false).supportActionBar(false).init();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This must run before the dialog gets its content, which happens after onCreateDialog
        // returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null) {

            // Colour 0 is fully transparent, so only the inflated layout shows in the full-screen
            // window.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.LNStoreDialogAnimation;

        }
        // Back presses and outside taps are ignored, so the cancel view or a store pick closes the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The null checks cover a dialog destroyed before its views were created.
            if (viewPager != null) viewPager.removeOnPageChangeListener(this);
            if (immersionBar != null) immersionBar.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
