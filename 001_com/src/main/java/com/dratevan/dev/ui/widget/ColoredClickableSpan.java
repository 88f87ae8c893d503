/*
 * A clickable text span whose text color and underline are fixed at construction, and which
 * forwards taps to a View.OnClickListener set later with setClickListener; with no listener set, a
 * tap does nothing.
 */
package com.dratevan.dev.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ColoredClickableSpan extends ClickableSpan {

    private int textColor;

    private boolean underlined;

    private View.OnClickListener clickListener;

    public ColoredClickableSpan(int color) {
        this(color, false);
    }

    public ColoredClickableSpan(int color, boolean underline) {
        super();
        this.textColor = color;
        this.underlined = underline;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The superclass applies the paint's link color and an underline; the two lines below
        // override both with this span's own settings.
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(underlined);
    }
}
