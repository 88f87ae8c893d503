/* Stand-in for GuideView (com.blog.www.guideview, not served): a dimmed overlay that lights up a target view and shows the app's guide components next to it. */
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

/** Obfuscated name of Component used by callers: a(inflater) view, a() anchor, b() fit position, c() x offset, d() y offset. */
public interface c_2 {
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View a(LayoutInflater inflater);

    int a();

    int b();

    int c();

    int d();
}
