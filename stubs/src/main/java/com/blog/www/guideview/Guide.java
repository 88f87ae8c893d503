/* Stand-in for GuideView (com.blog.www.guideview, not served): a dimmed overlay that lights up a target view and shows the app's guide components next to it. */
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The shown overlay. */
public class Guide {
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
        for (Component component : spec.components) {
            View view = component.getView(inflater);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            float x;
            float y;
            switch (component.getAnchor()) {
                case Component.ANCHOR_LEFT:
                    x = lit.left - w;
                    y = fit(component.getFitPosition(), lit.top, lit.bottom, h);
                    break;
                case Component.ANCHOR_TOP:
                    x = fit(component.getFitPosition(), lit.left, lit.right, w);
                    y = lit.top - h;
                    break;
                case Component.ANCHOR_RIGHT:
                    x = lit.right;
                    y = fit(component.getFitPosition(), lit.top, lit.bottom, h);
                    break;
                case Component.ANCHOR_BOTTOM:
                    x = fit(component.getFitPosition(), lit.left, lit.right, w);
                    y = lit.bottom;
                    break;
                default:
                    x = fit(component.getFitPosition(), lit.left, lit.right, w);
                    y = fit(component.getFitPosition(), lit.top, lit.bottom, h);
                    break;
            }
            view.setX(x + component.getXOffset());
            view.setY(y + component.getYOffset());
            overlay.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        overlay.setOnClickListener(v -> dismiss());
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (spec.listener != null) {
            spec.listener.onShown();
        }
    }

    private static float fit(int fit, float start, float end, int size) {
        if (fit == Component.FIT_START) {
            return start;
        }
        if (fit == Component.FIT_END) {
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
