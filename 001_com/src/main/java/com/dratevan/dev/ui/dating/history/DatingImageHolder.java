/*
 * Wraps one image cell view. It finds the image and the optional delete icon once, then either
 * loads a remote image at a requested size or shows a ready bitmap. Both bind methods set the
 * delete icon's visibility first and then the picture.
 */
package com.dratevan.dev.ui.dating.history;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.vivo.push.R;

public class DatingImageHolder {

    private RoundedImageView imageView;
    private ImageView deleteView;

    public DatingImageHolder(View convertView) {
        imageView = (RoundedImageView) convertView.findViewById(R.id.image);
        deleteView = (ImageView) convertView.findViewById(com.dratevan.dev.R.id.delete);
    }

    public void bindImage(ResouceType.ImageType string, int size, boolean showDeleteBtn) {
        // The cell layout may have no delete icon, so visibility is only set when the lookup found
        // one.
        if (deleteView != null) {
            if (showDeleteBtn) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }
        String host = string.getHost();
        String path = string.getPath();
        // The size passed in goes to buildResizedImageUrl together with host and path;
        // DatingItemView passes the cell length here.
        String url = UrlUtils.buildResizedImageUrl(host,path,size);
        ImageLoader.load(imageView.getContext(), url,imageView)
                .placeholder(com.dratevan.dev.R.drawable.pic_loading_image)
                .show();
    }

    public void showBitmap(Bitmap bitmap, boolean showDeleteBtn) {
        if (deleteView != null) {
            if (showDeleteBtn) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }
        imageView.setImageBitmap(bitmap);
    }

}
