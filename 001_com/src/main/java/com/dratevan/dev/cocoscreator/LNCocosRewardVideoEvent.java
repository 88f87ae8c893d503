/*
 * Distinct subtype of RewardVideoEvent; the bridge activity subscribes to this type, so posts of a
 * plain RewardVideoEvent do not reach it.
 */
package com.dratevan.dev.cocoscreator;

import com.dratevan.dev.event.RewardVideoEvent;

public class LNCocosRewardVideoEvent extends RewardVideoEvent {

    public LNCocosRewardVideoEvent(RewardState state, String message) {
        super(state, message);
    }
}
