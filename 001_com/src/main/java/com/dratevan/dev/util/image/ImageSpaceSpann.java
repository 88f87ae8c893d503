package com.dratevan.dev.util.image;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** A drawable standing for one character of text, aligned as ImageSpan's vertical alignment. */
public class ImageSpaceSpann extends ImageSpan {

    public ImageSpaceSpann(Drawable drawable, int alignment) {
        super(drawable, alignment);
    }
}
