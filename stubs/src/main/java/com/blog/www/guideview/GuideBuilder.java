/* Stand-in for GuideView (com.blog.www.guideview, not served): a dimmed overlay that lights up a target view and shows the app's guide components next to it. */
package com.blog.www.guideview;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the target, the mask alpha, the corner and padding of the lit area, the components and the listener;
 * createGuide() gives a Guide whose show(activity) puts the overlay on the activity's window. A tap anywhere
 * removes it and calls onDismiss.
 */
public class GuideBuilder {
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View target;
    int alpha = 255;
    int corner;
    final Rect padding = new Rect();
    final List<Component> components = new ArrayList<>();
    OnVisibilityChangedListener listener;

    public GuideBuilder setTargetView(View view) {
        target = view;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding.set(padding, padding, padding, padding);
        return this;
    }

    public GuideBuilder setHighTargetPaddingTop(int top) {
        padding.top = top;
        return this;
    }

    public GuideBuilder setHighTargetPaddingLeft(int left) {
        padding.left = left;
        return this;
    }

    public GuideBuilder setHighTargetPaddingBottom(int bottom) {
        padding.bottom = bottom;
        return this;
    }

    public GuideBuilder setHighTargetPaddingRight(int right) {
        padding.right = right;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
