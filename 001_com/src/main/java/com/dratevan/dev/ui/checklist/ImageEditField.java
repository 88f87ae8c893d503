package com.dratevan.dev.ui.checklist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A form row showing one square image; the screen sets it and reacts to taps on it.
 */
public class ImageEditField extends EditField {
    private final ImageView imageView;

    public ImageEditField(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        addView(imageView, new LayoutParams(size, size));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
