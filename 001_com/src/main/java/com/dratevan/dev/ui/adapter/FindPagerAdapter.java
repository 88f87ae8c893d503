/*
 * Supplies one FindGoodsFragment per goods category to a tabbed pager, with the category name as
 * each page title. All fragments are created up front in the constructor, in the order of the
 * category list, so page i, its fragment and its title all come from index i.
 */
package com.dratevan.dev.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dratevan.dev.net.callback.DiscoverCategorysCallBack;
import com.dratevan.dev.ui.fragment.FindGoodsFragment;

import java.util.ArrayList;
import java.util.List;

public class FindPagerAdapter extends FragmentPagerAdapter {

    private List<DiscoverCategorysCallBack.GoodItem> goodItems = new ArrayList<DiscoverCategorysCallBack.GoodItem>();
    public List<FindGoodsFragment> fragments = new ArrayList<FindGoodsFragment>();

    public FindPagerAdapter(FragmentManager fm, List<DiscoverCategorysCallBack.GoodItem> goodItems) {
        super(fm);

        // The list must be non-null, because its size drives the loop below and also getCount.
        this.goodItems = goodItems;

        for (int i = 0; i < this.goodItems.size(); i++) {
            fragments.add(i, FindGoodsFragment.newInstance(this.goodItems.get(i).getId()));

        }

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.goodItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return this.goodItems.get(position).getName();

    }
}
