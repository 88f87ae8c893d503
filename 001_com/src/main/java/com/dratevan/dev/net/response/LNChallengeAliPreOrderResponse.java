/*
 * Pre-order response holding order info and a prepay value kept as a plain String, plus the code
 * and error inherited from LNResponse.
 */
package com.dratevan.dev.net.response;

import com.dratevan.dev.net.bean.LNOrderInfo;

public class LNChallengeAliPreOrderResponse extends LNResponse {

    private LNOrderInfo order_info;
    private String prepay_data;

    public LNOrderInfo getOrderInfo() {
        return order_info;
    }

    public String getPrepayData() {
        return prepay_data;
    }
}
