/*
 * Pages through the images attached to one note item, building one page view per position for a
 * ViewPager. The image list is read from the note once, in the constructor, and getCount,
 * instantiateItem and getView all index into that same list. Each page view is also the key object
 * handed back to the pager, which isViewFromObject compares by identity. getView inflates the page
 * layout, works out an image address from the item's host and local path, and passes it to the
 * shared ImageLoader, which switches the view to center crop once the bitmap arrives.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.adapter.modular.NoteItem;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil;
import com.dratevan.dev.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class FeedImagePagerAdapter extends PagerAdapter {
    /**
     * One set of options shared by every instance: it caches images in memory and on disk, honours
     * EXIF orientation, and decodes with Bitmap.Config.ALPHA_8.
     */
    public static final DisplayImageOptions ImageNoMemoryOptions = new DisplayImageOptions.Builder().considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ALPHA_8)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private List<ImageItem> imageItems;

    private Context context;

    private static class ViewHolder {
        ImageView imageView;
    }

    private NoteItem activityItem;

    public FeedImagePagerAdapter(Context context, NoteItem noteItem) {
        this.context = context;
        this.activityItem = noteItem;
        // Keeps the note's own list, so getCount follows whatever that list holds at the time; a
        // null list gives zero pages.
        this.imageItems = activityItem.getImages();
    }

    @Override

    public int getCount() {
        return imageItems == null ? 0 : imageItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // No view is recycled here: each page is built fresh with a null convertView, and
        // destroyItem removes it again.
        View view = getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.note_detail_view_pager_item, null);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.note_detail_view_pager_item_image_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageItem imageItem = imageItems.get(position);
        String localPath = imageItem.getPath();
        String url = imageItem.getHost();

        // Effectively-final copy, so the anonymous listener below can reach the holder.
        final ViewHolder finalViewHolder = viewHolder;

        // NoteHolderUtil chooses the address from the remote host and the local path, then
        // ImageUtils turns it, with the argument 500, into the path that is actually loaded.
        String imageurl = ImageUtils.getThumbnailImagePath(NoteHolderUtil.getImageUri(url, localPath), 500);

        ImageLoader.getInstance().displayImage(imageurl, viewHolder.imageView, ImageNoMemoryOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The scale type changes only after a successful load, so it keeps the layout's
                // setting while loading and after a failure.
                finalViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        });

        return convertView;
    }
}
