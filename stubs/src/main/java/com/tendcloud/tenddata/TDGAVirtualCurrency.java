// Stand-in for TalkingData game analytics: charge reports go to the log only.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        Log.d(TalkingDataGA.TAG, "charge request " + orderId);
    }

    public static void onChargeSuccess(String orderId) {
        Log.d(TalkingDataGA.TAG, "charge success " + orderId);
    }
}
