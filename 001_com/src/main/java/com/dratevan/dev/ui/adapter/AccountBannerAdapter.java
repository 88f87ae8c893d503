/*
 * Pages an endless banner of account images in a ViewPager. When the list is non-empty, getCount
 * reports Integer.MAX_VALUE pages, and instantiateItem maps any page position back into the list
 * with a modulo. Each page is a full-size ImageView that Glide loads from the account's image URL.
 * Tapping a page runs onItemClick, which may send a tracking event and then opens the account's
 * link if it has one.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dratevan.dev.network.bean.AccountContent;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.util.LNJumpUtil;

import java.util.List;

public class AccountBannerAdapter extends PagerAdapter {
    private Context context;
    private List<AccountContent> accounts;
    private String trackingId;

    public AccountBannerAdapter(Context context, List<AccountContent> accounts, String trackingId) {
        this.context = context;
        this.accounts = accounts;
        this.trackingId = trackingId;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so instantiateItem and onItemClick never divide
        // by a zero size.
        return accounts == null || accounts.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Example: with 3 accounts, page 7 shows account 7 % 3 = 1.
        final AccountContent accountContent = accounts.get(position % accounts.size());
        ImageView view = new ImageView(context);
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(accountContent.getImageUrl()).into(view);
        view.setOnClickListener((v) -> this.onItemClick(position, accountContent, v));
        return view;
    }

    private void onItemClick(int position, AccountContent accountContent, View view) {
        // The event is sent only for taps on the first account (position % size == 0), and only
        // when a trackingId was given.
        if (!TextUtils.isEmpty(this.trackingId) && position % accounts.size() == 0) {
            EventTracker.instance.track(trackingId);
        }
        if (!TextUtils.isEmpty(accountContent.getLink())) {
            LNJumpUtil.jump(context, accountContent.getLink());
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so the key can be removed
        // directly as a view.
        container.removeView((View) object);
    }
}
