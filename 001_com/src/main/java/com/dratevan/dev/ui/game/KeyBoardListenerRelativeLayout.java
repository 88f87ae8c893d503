/*
 * Reports the soft keyboard showing and hiding by watching this layout's height. The height seen
 * at the first size change is taken as the full height. Any later smaller height counts as
 * keyboard shown, and any equal or larger one as hidden. The listener is told only when that state
 * changes.
 */
package com.dratevan.dev.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyBoardListenerRelativeLayout extends RelativeLayout{
    public KeyBoardListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean firstSize = true;
    private boolean keyboardVisible;
    private int fullHeight;

    /**
     * 首次size赋值
     *      缓存h
     *      set firstSize
     *      set结果keyboardVisible (false)
     *      调用super
     * 之后高度小于缓存高度时视为键盘弹出，否则视为键盘收起，
     * 状态变化时通知listener
     */
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        // The first call only sets the reference height and reports nothing. Example: a first
        // height of 1920, then 1100, reports visible; a later 1920 reports hidden.
        if(firstSize) {
            fullHeight = h;
            firstSize = false;
            keyboardVisible = false;
            super.onSizeChanged(w, h, ow, oh);
            return;
        }

        if (h < fullHeight) {
            if (!keyboardVisible) {
                keyboardVisible = true;
                if (resizeListener != null)
                    resizeListener.onResize(keyboardVisible);
            }
        } else {
            if (keyboardVisible) {
                keyboardVisible = false;
                if (resizeListener != null)
                    resizeListener.onResize(keyboardVisible);
            }
        }
        super.onSizeChanged(w, h, ow, oh);
    }

    public interface OnResizeListener {
        void onResize(boolean visible);
    }

    private OnResizeListener resizeListener;

    public void setOnResizeListener(OnResizeListener listener) {
        this.resizeListener = listener;
    }
}
