/*
 * Binds an AdContentList into a ViewPager banner with a dot indicator and advances the banner
 * every three seconds. bindBanner stores the item list and views in fields on this one binder
 * instance, sets the adapter, restores the last selected page and restarts the timer. The page
 * callbacks keep currentPosition and the indicator in step. They stop the timer while the user
 * drags and start it again when the pager settles. startAutoScroll and stopAutoScroll are also
 * public, so the host can pause the banner.
 */
package com.dratevan.dev.ui.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.dratevan.dev.R;
import com.dratevan.dev.recyclerview.BaseItemViewBinder;
import com.dratevan.dev.network.bean.AccountContent;
import com.dratevan.dev.ui.adapter.AccountBannerAdapter;
import com.dratevan.dev.ui.store.LNDotIndicatorView;
import com.dratevan.dev.ui.widget.CommonViewHolder;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerAdBinder extends BaseItemViewBinder<AdContentList, CommonViewHolder>
        implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private LNDotIndicatorView indicator;
    private io.reactivex.disposables.Disposable disposable;
    private List<AccountContent> contentList;
    /**
     * Last page reported by onPageSelected, kept so that a rebind returns the pager to where it
     * was.
     */
    private int currentPosition;

    @Override
    public void onBindHolder(@NonNull CommonViewHolder holder, AdContentList item) {
        View rootView = holder.itemView;

        bindBanner(rootView, item.getAdList());
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.ln_personal_ad_layout, parent, false);
        return new CommonViewHolder(rootView);
    }

    private void bindBanner(View rootView, List<AccountContent> contentList) {
        this.contentList = contentList;
        viewPager = rootView.findViewById(R.id.ln_personal_ad_banner_vp);
        indicator = rootView.findViewById(R.id.ln_personal_ad_indicator);
        // Removing first keeps the pager from holding this listener twice when the same view is
        // bound again, which would double every callback.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        if (hasContent()) {
            indicator.setMaxCount(this.contentList.size());
            indicator.setCurrentIndex(0);
            viewPager.setAdapter(new AccountBannerAdapter(rootView.getContext(),
                this.contentList, "6_personal_banner_clicked"));
            if (currentPosition > -1 && currentPosition < Integer.MAX_VALUE) {
                viewPager.setCurrentItem(currentPosition);
            }
            // startAutoScroll does nothing while a timer is live, so stopping first restarts the
            // three-second countdown for the new list.
            stopAutoScroll();
            startAutoScroll();
        } else {
            // With no items, any timer left from an earlier bind is cancelled.
            stopAutoScroll();
        }
    }

    private boolean hasContent() {
        return contentList != null && !contentList.isEmpty();
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPx) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (indicator != null && hasContent()) {
            // The modulo maps a page position onto an item index: with 3 items, page 7 lights dot
            // 1.
            indicator.setCurrentIndex(position % contentList.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (ViewPager.SCROLL_STATE_DRAGGING == state) {
            stopAutoScroll();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            startAutoScroll();
        }
    }

    public void startAutoScroll() {
        try {
            // A single item never scrolls, and a live subscription is kept rather than a second
            // one stacked on it.
            if ((disposable == null || disposable.isDisposed())
                && contentList != null && contentList.size() > 1) {
                disposable = Observable.interval(3L, TimeUnit.SECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            scrollToNext(aLong);
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToNext(Long aLong) throws Exception {
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Wrapping to 0 at Integer.MAX_VALUE - 1 keeps the + 1 below from overflowing.
            if (viewPager.getCurrentItem() == Integer.MAX_VALUE - 1) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    }

    public void stopAutoScroll() {
        try {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
