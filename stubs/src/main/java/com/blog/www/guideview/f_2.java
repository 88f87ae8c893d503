/* Stand-in for GuideView (com.blog.www.guideview, not served): a dimmed overlay that lights up a target view and shows the app's guide components next to it. */
package com.blog.www.guideview;

import android.app.Activity;
import android.view.View;

/**
 * Obfuscated name of GuideBuilder used by callers; a() (createGuide) hands back an f_2 that holds the created
 * guide, and a(activity) shows it. b_2 is OnVisibilityChangedListener (a = onShown, b = onDismiss).
 */
public class f_2 extends GuideBuilder {
    public interface b_2 {
        void a();

        void b();
    }

    private Guide guide;

    @Override
    public f_2 a(View view) {
        super.a(view);
        return this;
    }

    @Override
    public f_2 a(int alpha) {
        super.a(alpha);
        return this;
    }

    @Override
    public f_2 c(int corner) {
        super.c(corner);
        return this;
    }

    @Override
    public f_2 h(int padding) {
        super.h(padding);
        return this;
    }

    @Override
    public f_2 i(int top) {
        super.i(top);
        return this;
    }

    @Override
    public f_2 j(int left) {
        super.j(left);
        return this;
    }

    @Override
    public f_2 k(int bottom) {
        super.k(bottom);
        return this;
    }

    @Override
    public f_2 l(int right) {
        super.l(right);
        return this;
    }

    public f_2 a(b_2 listener) {
        setOnVisibilityChangedListener(listener == null ? null : new OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                listener.a();
            }

            @Override
            public void onDismiss() {
                listener.b();
            }
        });
        return this;
    }

    /** createGuide */
    public f_2 a() {
        guide = createGuide();
        return this;
    }

    /** show */
    public void a(Activity activity) {
        (guide != null ? guide : createGuide()).show(activity);
    }
}
