/*
 * Lists the user's own bud posts, each row showing content, target tree name, block name and a
 * formatted creation time. The adapter holds a replaceable list, treats null as empty in getCount,
 * and binds each row through a cached ViewHolder kept in the view tag. Content and tree name go
 * through StringUtil.getSpannableString before display.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.AiyaMyBudType;
import com.dratevan.dev.ui.view.PatchedTextView;
import com.dratevan.dev.ui.view.TagLinearLayout;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import java.util.List;

/**
 * 我的芽
 */

public class AiyaMyBudAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<AiyaMyBudType> mMyBudTypes;

    public AiyaMyBudAdapter(Context context, List<AiyaMyBudType> myBudTypes) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMyBudTypes = myBudTypes;
    }

    /**
     * Replaces the list and notifies observers so the ListView redraws with the new rows.
     */
    public void setContent(List<AiyaMyBudType> myBudTypes) {
        mMyBudTypes = myBudTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMyBudTypes == null ? 0 : mMyBudTypes.size();
    }

    @Override
    public Object getItem(int itemPosition) {
        // Returns the stored item; unlike getCount it does not guard a null list.
        return mMyBudTypes.get(itemPosition);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetches the item before inflating so the same entry feeds every field below.
        AiyaMyBudType usingItem = mMyBudTypes.get(position);
        ViewHolder holder;
        if (null == convertView) {
            // Inflates with no parent, so the layout's root layout params are not applied from a
            // container.
            convertView = mLayoutInflater.inflate(R.layout.listitem_minebud, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.timeTextView.setText(DateProcess.getAiyaDetailDate(usingItem.getCreate_timestamp()));
        String targetName = usingItem.getTarget();
        // An empty target only gets the whole item logged; the row is still bound, with an empty
        // tree name.
        if (TextUtils.isEmpty(targetName)){
            MyLog.e(usingItem);
        }
        holder.budTextView.setText(StringUtil.getSpannableString(usingItem.getContent(), mContext));
        holder.treeNameTextView.setText(StringUtil.getSpannableString(usingItem.getTarget(), mContext));
        holder.blockTextView.setText(usingItem.getBlock_name());
        return convertView;
    }

    private final static class ViewHolder {
        private PatchedTextView budTextView;
        private TextView blockTextView;
        private TextView treeNameTextView;
        private TextView timeTextView;
        private TagLinearLayout tagLayout;

        ViewHolder(View v) {
            budTextView = (PatchedTextView) v.findViewById(R.id.listitem_minebud_content);
            // The tree name view is looked up as a PatchedTextView but stored in a TextView field.
            treeNameTextView = (PatchedTextView) v.findViewById(R.id.listitem_minebud_tree);
            blockTextView = (TextView) v.findViewById(R.id.listitem_minebud_block);
            timeTextView = (TextView) v.findViewById(R.id.listitem_minebud_time);
            tagLayout = (TagLinearLayout) v.findViewById(R.id.tag_layout);
        }
    }
}
