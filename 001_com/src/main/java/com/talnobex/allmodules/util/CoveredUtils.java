package com.talnobex.allmodules.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Whether an ad container can be seen, so that no ad is loaded where the user cannot see it.
 */
public class CoveredUtils {

    /**
     * True when the view is not shown, not on screen, or partly off screen or clipped.
     */
    public static boolean isCover(View view) {
        if (view == null || !view.isShown()) {
            return true;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return true;
        }
        return rect.width() < view.getWidth() || rect.height() < view.getHeight();
    }

    /**
     * True when a visible view drawn above this one (a later sibling of it or of one of its
     * parents) overlaps it.
     */
    public static boolean isViewCovered(View view) {
        if (view == null) {
            return true;
        }
        Rect own = new Rect();
        if (!view.getGlobalVisibleRect(own)) {
            return true;
        }
        View current = view;
        ViewParent parent = current.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = group.indexOfChild(current) + 1; i < group.getChildCount(); i++) {
                View above = group.getChildAt(i);
                Rect other = new Rect();
                if (above.getVisibility() == View.VISIBLE && above.getGlobalVisibleRect(other)
                        && Rect.intersects(own, other)) {
                    return true;
                }
            }
            current = group;
            parent = group.getParent();
        }
        return false;
    }
}
