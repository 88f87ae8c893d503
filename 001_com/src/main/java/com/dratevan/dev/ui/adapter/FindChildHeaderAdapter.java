/*
 * Lists sub-categories as tappable text cells, and tapping one opens TabActitvity for that
 * sub-category. setData swaps in a new list and refreshes. getView builds each cell's title from
 * the optional tab name and the sub-category name. Before the activity starts, the click handler
 * flags the supplied SetRefresh with true, if there is one.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.net.callback.DiscoverCategorysCallBack;
import com.dratevan.dev.ui.activity.SetRefresh;
import com.dratevan.dev.ui.activity.TabActitvity;
import com.dratevan.dev.ui.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FindChildHeaderAdapter extends BaseAdapter {
    List<DiscoverCategorysCallBack.SubCategory> subCategories = new ArrayList<DiscoverCategorysCallBack.SubCategory>();
    LayoutInflater inflater;
    String tab_first_name;
    BaseActivity mActivity;
    SetRefresh setRefresh;

    public FindChildHeaderAdapter(Context context, SetRefresh setRefresh,String tab_name) {
        inflater = LayoutInflater.from(context);
        this.tab_first_name=tab_name;
        this.setRefresh =setRefresh;
        // The context is cast to BaseActivity and later used to start activities, so passing any
        // other context throws ClassCastException here.
        mActivity = (BaseActivity) context;
    }

    @Override
    public int getCount() {
        // A null list given to setData shows as zero cells instead of failing here.
        return subCategories == null ? 0 : subCategories.size();
    }

    @Override
    public Object getItem(int i) {
        return subCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.find_child_header_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tv = (TextView) view.findViewById(R.id.tv);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv.setText(subCategories.get(i).getName());

        String title=null;
        if(!TextUtils.isEmpty(tab_first_name)){
            // With tab name "Food" and sub-category "Fruit" the title becomes "Food-Fruit"; an
            // empty or null tab name leaves just "Fruit".
            title=tab_first_name+"-"+subCategories.get(i).getName();
        }else{
            title=subCategories.get(i).getName();
        }


        // The title and id are captured at bind time and a new listener is set on every bind, so a
        // recycled cell opens the sub-category it currently shows.
        final String finalTitle = title;
        final int id = subCategories.get(i).getId();
        viewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(setRefresh!=null){
                   setRefresh.setRefresh(true);
               }
                // The tab title and numeric id travel to TabActitvity under the
                // "tabActivity_tab_title" and "tabActivity_tab_id" extras.
                Intent intent = new Intent(mActivity, TabActitvity.class);
                intent.putExtra("tabActivity_tab_title", finalTitle);
                intent.putExtra("tabActivity_tab_id", id);
                mActivity.startActivity(intent);
            }
        });

        return view;
    }

    public void setData(List<DiscoverCategorysCallBack.SubCategory> subCategoryList) {
        // The caller's list is stored as given, so later changes the caller makes to it show up on
        // the next refresh.
        this.subCategories = subCategoryList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView tv;
    }
}
