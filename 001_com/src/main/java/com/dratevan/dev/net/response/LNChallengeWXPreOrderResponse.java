/*
 * Pre-order response holding order info and a structured LNPrepayData, unlike the Ali variant,
 * where prepay_data is a plain String.
 */
package com.dratevan.dev.net.response;

import com.dratevan.dev.net.bean.LNOrderInfo;
import com.dratevan.dev.net.bean.LNPrepayData;

public class LNChallengeWXPreOrderResponse extends LNResponse {

    private LNOrderInfo order_info;
    private LNPrepayData prepay_data;

    public LNOrderInfo getOrderInfo() {
        return order_info;
    }

    public LNPrepayData getPrepayData() {
        return prepay_data;
    }
}
