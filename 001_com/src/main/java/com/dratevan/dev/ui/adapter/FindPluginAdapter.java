/*
 * Shows a list of plugins, each with an icon, a title and a "new" marker. getView loads the icon
 * through the shared ImageLoader, shows an empty title when there is none, and shows the marker
 * only for items flagged as new. Binding any new item also sets the static FindFragment.isNotify
 * to true, and nothing here sets it back to false.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.net.callback.Discover4dot4CallBack;
import com.dratevan.dev.ui.activity.FindFragment;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindPluginAdapter extends BaseAdapter {
    /**
     * Shows small placeholders while loading and on failure, and caches icons in memory and on
     * disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_pic_loading_image_small)
            .showImageOnFail(R.drawable.common_pic_loading_image_fai).cacheInMemory
                    (true).cacheOnDisk(true).build();
    private Context mContext;
    private LayoutInflater inflater;
    private List<Discover4dot4CallBack.Plugin> pluginList;

    /**
     * The count is captured once, in the constructor, and getCount reports it, so items added to
     * or removed from the list later are not reflected until a new adapter is built.
     */
    private int size;

    public FindPluginAdapter(Context c, List<Discover4dot4CallBack.Plugin> pluginList) {
        this.mContext = c;
        this.inflater = LayoutInflater.from(c);
        this.pluginList = pluginList;
        // The size is read right away, so this constructor needs a non-null list.
        this.size = pluginList.size();
    }

    @Override
    public int getCount() {
       return pluginList == null ? 0 : size;
    }

    @Override
    public Object getItem(int position) {
        return pluginList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        ImageView pluginIcon;
        BaseTextView pluginTitle;
        TextView pluginNew;
        RelativeLayout pluginLayout;
    }

    public List<Discover4dot4CallBack.Plugin> getPluginList() {
        return pluginList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Discover4dot4CallBack.Plugin item = pluginList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_find_plugin, parent, false);
            viewHolder.pluginIcon = (ImageView) convertView.findViewById(R.id.plugin_icon);
            viewHolder.pluginTitle = (BaseTextView) convertView.findViewById(R.id.plugin_title);
            viewHolder.pluginNew = (TextView) convertView.findViewById(R.id.plugin_new);
            viewHolder.pluginLayout = (RelativeLayout) convertView.findViewById(R.id.plugin_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon load starts on every bind, recycled rows included, so the loader replaces
        // whatever image the recycled view was showing.
        ImageLoader.getInstance().displayImage(item.getIcon(), viewHolder.pluginIcon, options);
        if (StringUtil.isNotNull(item.getTitle())) {
            viewHolder.pluginTitle.setText(item.getTitle());
        } else {
            // Clearing the title when it is empty keeps a recycled row from showing another
            // plugin's title.
            viewHolder.pluginTitle.setText("");
        }
        if (item.is_new()) {
            viewHolder.pluginNew.setVisibility(View.VISIBLE);
            // This static flag is raised only here, as a side effect of a new item's row being
            // displayed, not when the data arrives.
            FindFragment.isNotify = true;
        } else {
            viewHolder.pluginNew.setVisibility(View.GONE);
        }
        return convertView;
    }
}
