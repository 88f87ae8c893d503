/*
 * Holds a dating image cell's rounded image and optional delete icon, both looked up once in the
 * constructor. setImageData builds a width-sized URL from the image's host and path and loads it
 * with a placeholder, while setImage shows a bitmap already in memory. Both methods first show or
 * hide the delete icon.
 */
package com.dratevan.dev.ui.dating.history;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.ui.view.RoundedImageView;

import skin.support.R;

public class DatingImageViewHolder {

    private RoundedImageView iv;

    private ImageView delete;

    public DatingImageViewHolder(View convertView) {
        // The image id comes from the skin support library's R, while the delete id comes from the
        // app's own R.
        iv = (RoundedImageView) convertView.findViewById(R.id.image);
        delete = (ImageView) convertView.findViewById(com.dratevan.dev.R.id.delete);
    }

    public void setImageData(ResouceType.ImageType image, int maxWidth, boolean showDelete) {
        // A layout without a delete view gives null here, so the toggle is skipped instead of
        // throwing.
        if (delete != null) {
            if (showDelete)
                delete.setVisibility(View.VISIBLE);
            else
                delete.setVisibility(View.GONE);
        }
        String uri;
        uri = UrlHelper.getImageUriForWidth(image.getHost(), image.getPath(), maxWidth);
        LovenoteImageLoader.loadImage(iv.getContext(), uri, iv).placeholderResId(com.dratevan.dev.R.drawable.pic_loading_image).load();
    }

    public void setImage(Bitmap bitmap, boolean showDelete) {
        if (delete != null) {
            if (showDelete)
                delete.setVisibility(View.VISIBLE);
            else
                delete.setVisibility(View.GONE);
        }

        iv.setImageBitmap(bitmap);
    }
}
