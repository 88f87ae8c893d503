package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A text view for user content with spans (emoji, links): some spanned texts make the framework's
 * measuring or drawing throw IndexOutOfBoundsException; then the text is shown plain instead of
 * crashing the list.
 */
public class PatchedTextView extends BaseTextView {

    private boolean inLongClick;

    public PatchedTextView(Context context) {
        super(context);
    }

    public PatchedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatchedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Set by a long press on the message, so the touch that ends it does not also open a link in the text. */
    public void setInLongClick(boolean inLongClick) {
        this.inLongClick = inLongClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (inLongClick && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            inLongClick = false;
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (IndexOutOfBoundsException e) {
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            super.setText(text, type);
        } catch (IndexOutOfBoundsException e) {
            super.setText(text == null ? null : text.toString(), type);
        }
    }
}
