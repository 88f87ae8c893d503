/*
 * Packs an access token, a product id and a payment channel for the pre-order request, and
 * toString prints all three.
 */
package com.dratevan.dev.network.bean;

/**
 * 挑战生成预订单请求参数
 */
public class CheckChallengePreOrderRequest {

    private String access_token;
    private int product_id;
    private int payment_channel;

    /**
     * The second argument is stored as product_id.
     */
    public CheckChallengePreOrderRequest(String accessToken, int verificationCode, int paymentChannel) {
        access_token = accessToken;
        product_id = verificationCode;
        payment_channel = paymentChannel;
    }

    @Override
    public String toString() {
        return "CheckChallengePreOrderRequest{" +
                "access_token='" + access_token + '\'' +
                ", product_id=" + product_id +
                ", payment_channel=" + payment_channel +
                '}';
    }
}
