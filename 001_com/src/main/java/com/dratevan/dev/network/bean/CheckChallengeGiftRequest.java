/*
 * Request body that names one challenge gift by its id.
 */
package com.dratevan.dev.network.bean;

public class CheckChallengeGiftRequest {
    private int gift_id;

    public CheckChallengeGiftRequest(int giftId) {
        this.gift_id = giftId;
    }
}
