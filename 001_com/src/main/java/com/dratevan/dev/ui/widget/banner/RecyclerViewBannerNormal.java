package com.dratevan.dev.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The banner the layouts use: {@link RecyclerViewBannerBase} with the older page-click and
 * play-list entry points that some screens still call.
 */
public class RecyclerViewBannerNormal extends RecyclerViewBannerBase {

    public interface OnBannerPageClickListener {
        void onPageClick(int position);
    }

    public RecyclerViewBannerNormal(Context context) {
        super(context);
    }

    public RecyclerViewBannerNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBanners(List<String> urls, final OnBannerPageClickListener listener) {
        initBannerImageView(urls, position -> listener.onPageClick(position));
    }

    public void setPlayListNormal(List<String> urls, OnBannerItemClickListener listener) {
        initBannerImageView(urls, listener);
    }
}
