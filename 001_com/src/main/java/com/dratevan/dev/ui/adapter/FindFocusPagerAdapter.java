/*
 * Shows a carousel of focus banners in a ViewPager. Each page is an ImageView filled from an
 * item's icon, and tapping it opens WebViewActivity. With more than one item the pager is told it
 * has Integer.MAX_VALUE pages, and getPosition folds each page index back onto the list with a
 * modulo, so the banners repeat without end. Each page is built fresh in instantiateItem and
 * serves as its own key object for isViewFromObject.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratevan.dev.R;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.net.callback.Discover4dot4CallBack;
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindFocusPagerAdapter extends PagerAdapter {
    /**
     * Shows the default banner drawable while an image loads, and caches images in memory and on
     * disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.community_banner_normal)
            .cacheInMemory(true).cacheOnDisk(true).build();
    private Context context;
    private List<Discover4dot4CallBack.Focus> focusList;

    public FindFocusPagerAdapter(Context context, List<Discover4dot4CallBack.Focus> focusList) {
        this.context = context;
        this.focusList = focusList;
    }

    @Override
    public int getCount() {
        // A single banner gives one page that does not repeat; a null list gives none.
        if (focusList == null) {
            return 0;
        } else if (focusList.size() > 1) {
            //无限轮播
            return Integer.MAX_VALUE;
        } else {
            return focusList.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = getView(position, null, container);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    private int getPosition(int position) {
        // Maps a virtual page index onto the list: with 3 banners, page 7 becomes 7 % 3 = 1, the
        // second banner.
        return position % focusList.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // The page is a bare ImageView created in code; FIT_XY stretches each banner to fill
            // it whatever its aspect ratio.
            ImageView iv=new ImageView(context);

            viewHolder.imageView = iv;

            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            convertView=iv;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The icon is looked up through getPosition, so even the huge virtual indices used for
        // endless paging land inside the list.
        String url = focusList.get(getPosition(position)).getIcon();

        if (focusList.size() > 0) {
            ImageLoader.getInstance().displayImage(url, viewHolder.imageView, options);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.community_banner_normal);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // The listener folds the captured page position again when clicked, so it opens
                // the same banner this page shows.
                intent.putExtra("url", focusList.get(getPosition(position)).getUrl());

                // Reads the "fullscreen" parameter from the banner URL. A value of 1 opens full
                // screen and a missing value does not. A non-numeric value is treated as not
                // full screen.
                String isfullscreen = UrlLocalSpan.ReadCustomUrl(focusList.get(getPosition(position)).getUrl()).get("fullscreen");

                // The parsed flag goes to WebViewActivity under the "isFullScreen" extra,
                // alongside the target URL under "url".
                intent.putExtra("isFullScreen", UrlUtils.isFullScreen(isfullscreen));

                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
    }
}
