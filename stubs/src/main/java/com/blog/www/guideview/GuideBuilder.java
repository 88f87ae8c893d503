/* Stand-in for GuideView (com.blog.www.guideview, not served): a dimmed overlay that lights up a target view and shows the app's guide components next to it. */
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the target, the mask alpha, the corner and padding of the lit area, the components and the listener;
 * createGuide() gives a Guide whose show(activity) puts the overlay on the activity's window. A tap anywhere
 * removes it and calls onDismiss. Obfuscated names kept for callers: a(View) target, a(int) alpha,
 * c(int) corner, h(int) padding, i/j/k/l(int) top/left/bottom/right padding, a(c_2) addComponent.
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
    final List<c_2> components = new ArrayList<>();
    OnVisibilityChangedListener listener;

    public GuideBuilder setTargetView(View view) {
        target = view;
        return this;
    }

    public GuideBuilder a(View view) {
        return setTargetView(view);
    }

    public GuideBuilder a(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder c(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder h(int padding) {
        this.padding.set(padding, padding, padding, padding);
        return this;
    }

    public GuideBuilder i(int top) {
        padding.top = top;
        return this;
    }

    public GuideBuilder j(int left) {
        padding.left = left;
        return this;
    }

    public GuideBuilder k(int bottom) {
        padding.bottom = bottom;
        return this;
    }

    public GuideBuilder l(int right) {
        padding.right = right;
        return this;
    }

    public GuideBuilder addComponent(c_2 component) {
        components.add(component);
        return this;
    }

    public GuideBuilder a(c_2 component) {
        return addComponent(component);
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    /** The shown overlay. */
    public static class Guide {
        private final GuideBuilder spec;
        private ViewGroup overlay;

        Guide(GuideBuilder spec) {
            this.spec = spec;
        }

        public void show(Activity activity) {
            if (spec.target == null) {
                throw new IllegalStateException("no target view");
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            int[] at = new int[2];
            spec.target.getLocationInWindow(at);
            RectF lit = new RectF(at[0] - spec.padding.left, at[1] - spec.padding.top,
                    at[0] + spec.target.getWidth() + spec.padding.right, at[1] + spec.target.getHeight() + spec.padding.bottom);
            overlay = new Mask(activity, lit, spec.alpha, spec.corner);
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (c_2 component : spec.components) {
                View view = component.a(inflater);
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                float x;
                float y;
                switch (component.a()) {
                    case c_2.ANCHOR_LEFT:
                        x = lit.left - w;
                        y = fit(component.b(), lit.top, lit.bottom, h);
                        break;
                    case c_2.ANCHOR_TOP:
                        x = fit(component.b(), lit.left, lit.right, w);
                        y = lit.top - h;
                        break;
                    case c_2.ANCHOR_RIGHT:
                        x = lit.right;
                        y = fit(component.b(), lit.top, lit.bottom, h);
                        break;
                    case c_2.ANCHOR_BOTTOM:
                        x = fit(component.b(), lit.left, lit.right, w);
                        y = lit.bottom;
                        break;
                    default:
                        x = fit(component.b(), lit.left, lit.right, w);
                        y = fit(component.b(), lit.top, lit.bottom, h);
                        break;
                }
                view.setX(x + component.c());
                view.setY(y + component.d());
                overlay.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            overlay.setOnClickListener(v -> dismiss());
            decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (spec.listener != null) {
                spec.listener.onShown();
            }
        }

        private static float fit(int fit, float start, float end, int size) {
            if (fit == c_2.FIT_START) {
                return start;
            }
            if (fit == c_2.FIT_END) {
                return end - size;
            }
            return (start + end - size) / 2;
        }

        public void dismiss() {
            if (overlay == null || overlay.getParent() == null) {
                return;
            }
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
            if (spec.listener != null) {
                spec.listener.onDismiss();
            }
        }

        public boolean isShowing() {
            return overlay != null;
        }
    }

    private static class Mask extends FrameLayout {
        private final RectF lit;
        private final int corner;
        private final Paint dim = new Paint();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Mask(Context context, RectF lit, int alpha, int corner) {
            super(context);
            this.lit = lit;
            this.corner = corner;
            dim.setColor(Color.argb(alpha, 0, 0, 0));
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
            canvas.drawRoundRect(lit, corner, corner, clear);
        }
    }
}
