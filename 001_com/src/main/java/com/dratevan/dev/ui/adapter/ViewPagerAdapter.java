/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's key object is the view itself:
 * instantiateItem adds it and returns it, isViewFromObject compares by identity, and destroyItem
 * removes the view at the same position. getItemPosition keeps PagerAdapter's default, which
 * reports that positions never change, so a notify call does not rebuild pages already created.
 */
package com.dratevan.dev.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // The list must be non-null. Its size is read on every call, so it should not change
        // without a notify call.
        return views.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        // Returning the view itself as the key is what lets isViewFromObject match it by identity.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
