/*
 * Draws one-off tutorial overlays over an Activity by inflating a layout and adding it to the
 * window's decor view, then removes the overlay when the user taps it or its target area. The feed
 * and our-info guides wait for a global layout pass, so the target view has a size and screen
 * position. They then shift the overlay so its centre lines up with the target's centre. The feed,
 * our-info and album guides report dismissal through OnGuideClickCallback, while the others just
 * remove themselves.
 */
package com.dratevan.dev.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.mainpage.MainActivity;

/**
 * 引导工具类
 * -- feed
 * -- memory
 * -- slider
 */
public class GuideLayer {

    /**
     * Supplies the decor view, the inflater and the screen size for every overlay.
     */
    private Activity mActivity;

    public GuideLayer(Activity activity) {
        mActivity = activity;
    }

    public void showFeedGuide(final View targetView, final OnGuideClickCallback onGuideClickCallback) {
        // Positions depend on the measured size and screen location, which are only valid after
        // layout, hence the listener.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                MainActivity mainActivity = (MainActivity)mActivity;

                // Removed first, so the overlay is added only once even though layout passes
                // repeat.
                targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
                // Inflating against rootView with attachToRoot false gives the overlay FrameLayout
                // params from the decor view, which the cast below relies on.
                final ViewGroup rootLayout = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.guide_feed, rootView, false);

                if (AndroidVersion.isLollipopHigher()) {
                    rootLayout.setBackgroundColor(Color.parseColor("#bb333333"));
                }

                int height = targetView.getMeasuredHeight();
                int width = targetView.getMeasuredWidth();
                int x = 0, y = 0;
                int[] location = new int[2];
                targetView.getLocationOnScreen(location);
                x = location[0];
                y = location[1];

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                // Offsets the overlay by the distance from the screen centre to the target centre.
                // A 200 px target at x 600 on a 1080 px screen gives 600 + 100 - 540 = 160.
                layoutParams.leftMargin = x + width/2  - DeviceInfoUtil.getWidth(mActivity)/2;
                layoutParams.topMargin = y + height/2 - DeviceInfoUtil.getHeight(mActivity)/2;
                rootLayout.setLayoutParams(layoutParams);

                rootView.addView(rootLayout);
                // Clickable, so taps on the dim area are consumed instead of reaching the views
                // underneath; only the target view dismisses the overlay.
                rootLayout.setClickable(true);

                rootLayout.findViewById(R.id.guide_feed_target_v).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootView.removeView(rootLayout);
                        // The callback runs after the overlay has been removed from the decor
                        // view.
                        onGuideClickCallback.onClick();

                    }
                });
            }
        });
    }

    public void showMemoryGuide() {
        MainActivity mainActivity = (MainActivity)mActivity;

        final ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
        // Inflated with no parent, so the layout keeps no root params and addView supplies default
        // ones; any tap on it dismisses the guide.
        final ViewGroup rootLayout = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.guide_memory, null);
        rootView.addView(rootLayout);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.removeView(rootLayout);
            }
        });

    }

    public void showSlideGuide() {
        final ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
        final ViewGroup rootLayout = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.guide_slider, null);
        RelativeLayout sliderGuideView = (RelativeLayout)rootLayout.findViewById(R.id.guide_slider);
        RelativeLayout.LayoutParams sliderGuideParams = (RelativeLayout.LayoutParams)sliderGuideView.getLayoutParams();
        // Places the slider hint just under the bars: the action bar plus status bar height, moved
        // up by 5 times GlobalInfo.PxtoDp.
        int barHeights = StateUtil.getActionBarHeight(mActivity) + StateUtil.getStatusBarHeight(mActivity);
        GlobalInfo.getInstance(mActivity);
        int all_heights = barHeights - (int)(5*GlobalInfo.PxtoDp);
        sliderGuideParams.topMargin = all_heights;
        sliderGuideView.setLayoutParams(sliderGuideParams);
        rootView.addView(rootLayout);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.removeView(rootLayout);
                
            }
        });
    }
    
    public void showAiya() {
        MainActivity mainActivity = (MainActivity)mActivity;

        final ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
        final ViewGroup rootLayout = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.guide_aiya, rootView, false);
        rootView.addView(rootLayout);
        rootLayout.setClickable(true);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.removeView(rootLayout);
            }
        });
    }

    public void showOurInfo(final View targetView, final OnGuideClickCallback onGuideClickCallback) {
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MainActivity mainActivity = (MainActivity)mActivity;

                targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
                final ViewGroup rootLayout = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.guide_ourinfo, rootView, false);

                int height = targetView.getMeasuredHeight();
                int width = targetView.getMeasuredWidth();
                int x = 0, y = 0;
                int[] location = new int[2];
                targetView.getLocationOnScreen(location);
                x = location[0];
                y = location[1];

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                layoutParams.leftMargin = x + width/2  - DeviceInfoUtil.getWidth(mActivity)/2;
                layoutParams.topMargin = y + height/2 - DeviceInfoUtil.getHeight(mActivity)/2;
                rootLayout.setLayoutParams(layoutParams);

                rootView.addView(rootLayout);
                rootLayout.setClickable(true);

                rootLayout.findViewById(R.id.guide_aiya_target_v).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootView.removeView(rootLayout);
                        onGuideClickCallback.onClick();
                    }
                });
            }
        });
    }

    public void showAlbum(final OnGuideClickCallback onGuideClickCallback) {
        MainActivity mainActivity = (MainActivity)mActivity;

        final ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
        final ViewGroup rootLayout = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.guide_album, rootView, false);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();

        // 相对屏幕中心的偏移位置
        int x = DeviceInfoUtil.getWidth(mActivity)/2 -100;
        // Fixed pixel offsets from the screen centre. On a 1080 x 1920 screen, x is 440 and y is
        // -810, so the negative top margin lifts the overlay up.
        int y = -DeviceInfoUtil.getHeight(mActivity)/2 + 150;

        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        rootLayout.setLayoutParams(layoutParams);
        rootView.addView(rootLayout);


        // Unlike showAiya, the overlay itself is not made clickable, so only this target view
        // dismisses it.
        rootLayout.findViewById(R.id.guide_album_target_v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.removeView(rootLayout);
                onGuideClickCallback.onClick();
            }
        });
    }




    public static void setLayout(View view, int x, int y) {
        ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        // Right and bottom are x + width and y + height. With a fixed 100 px width and x 20, right
        // is 120; a MATCH_PARENT width of -1 gives x - 1.
        margin.setMargins(x, y, x+margin.width, y+margin.height);
        // The fresh RelativeLayout params copy the size and margins but drop any rules the old
        // params held.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    public interface OnGuideClickCallback {
        void onClick();
    }
}
