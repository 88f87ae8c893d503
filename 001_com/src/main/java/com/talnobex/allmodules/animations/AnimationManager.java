package com.talnobex.allmodules.animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * How a new banner enters: 0 none, 1 fade in, 2 slide in from the right, 3 slide in from the
 * bottom, 4 grow from the centre.
 */
public class AnimationManager {
    private static final long DURATION_MS = 500;

    public static void startAnimation(View view, int type) {
        Animation animation;
        switch (type) {
            case 1:
                animation = new AlphaAnimation(0f, 1f);
                break;
            case 2:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                break;
            case 3:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                break;
            case 4:
                animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            default:
                return;
        }
        animation.setDuration(DURATION_MS);
        view.startAnimation(animation);
    }
}
