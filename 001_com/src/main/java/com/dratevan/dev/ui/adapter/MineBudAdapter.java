/*
 * Lists the current user's own posted items, showing a time, the content, a target text and a
 * block name in each row. The content and target strings are passed through
 * StringUtil.getSpannableString at each view's current text size before display. setItems swaps
 * the backing list and refreshes, and a null list is treated as empty.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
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
import com.dratevan.dev.util.StringUtil;

import java.util.List;

public class MineBudAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AiyaMyBudType> items;

    public MineBudAdapter(Context context, List<AiyaMyBudType> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Keeps the passed list by reference and refreshes every row.
     */
    public void setItems(List<AiyaMyBudType> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows. getItem and getView still assume a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AiyaMyBudType aiyaMyBudType = items.get(position);
        MineBudViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_minebud, null);
            holder = new MineBudViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MineBudViewHolder) convertView.getTag();
        }
        // Formats the creation timestamp through DateProcess.getAiyaDetailDate, in whatever unit
        // that helper expects.
        holder.timeView.setText(DateProcess.getAiyaDetailDate(aiyaMyBudType.getCreate_timestamp()));
        // Passes the text size in pixels, rounded to an int, so the spannable is built for this
        // view's font size. Read from the holder's view, it follows any size set by the layout.
        holder.contentView.setText(StringUtil.getSpannableString(aiyaMyBudType.getContent(), context, Math.round(holder.contentView.getTextSize())));
        holder.treeView.setText(StringUtil.getSpannableString(aiyaMyBudType.getTarget(), context, Math.round(holder.treeView.getTextSize())));
        holder.blockView.setText(aiyaMyBudType.getBlock_name());
        return convertView;
    }

    /**
     * Caches the row's child views. treeView is found as a PatchedTextView but stored as a plain
     * TextView, which is all the binding code needs.
     */
    private static final class MineBudViewHolder {
        private PatchedTextView contentView;
        private TextView treeView;
        private TextView blockView;
        private TextView timeView;
        private TagLinearLayout tagLayout;

        MineBudViewHolder(View parentView) {
            contentView = (PatchedTextView) parentView.findViewById(R.id.listitem_minebud_content);
            treeView = (PatchedTextView) parentView.findViewById(R.id.listitem_minebud_tree);
            blockView = (TextView) parentView.findViewById(R.id.listitem_minebud_block);
            timeView = (TextView) parentView.findViewById(R.id.listitem_minebud_time);
            tagLayout = (TagLinearLayout) parentView.findViewById(R.id.tag_layout);
        }
    }
}
