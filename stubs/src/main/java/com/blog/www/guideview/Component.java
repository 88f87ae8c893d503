/* Stand-in for GuideView (com.blog.www.guideview, not served): a dimmed overlay that lights up a target view and shows the app's guide components next to it. */
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

/** A view placed next to the lit target: getAnchor() picks the side, getFitPosition() the alignment along it, and the offsets shift it. */
public interface Component {
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
