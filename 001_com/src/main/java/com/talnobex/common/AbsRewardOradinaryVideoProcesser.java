package com.talnobex.common;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad platform's preroll ads played in a container before the main video.
 */
public abstract class AbsRewardOradinaryVideoProcesser {
    protected Activity activity;

    public AbsRewardOradinaryVideoProcesser(Activity activity) {
        this.activity = activity;
    }

    public abstract void absReward(ViewGroup container, String appId, String adId, int howManyAds, String extra, WmRewardOrdinaryListener listener);

    public abstract void rewardDestroy();
}
