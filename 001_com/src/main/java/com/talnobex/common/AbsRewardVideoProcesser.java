package com.talnobex.common;

import android.app.Activity;

/**
 * One ad platform's reward video.
 */
public abstract class AbsRewardVideoProcesser {
    protected Activity activity;

    public AbsRewardVideoProcesser(Activity activity) {
        this.activity = activity;
    }

    public abstract void absReward(String appId, String adId, int screenOrientation, String userId, WmRewardListener listener);

    public abstract void rewardDestroy();
}
