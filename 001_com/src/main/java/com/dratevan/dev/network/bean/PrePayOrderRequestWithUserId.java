/*
 * Adds a user id to the three pre-pay order values, which it passes on to the parent constructor.
 */
package com.dratevan.dev.network.bean;

public class PrePayOrderRequestWithUserId extends PrePayOrderRequest {
    private int user_id;

    public PrePayOrderRequestWithUserId(int productId, int productChannel, int paymentChannel, int user_id) {
        super(productId, productChannel, paymentChannel);
        this.user_id = user_id;
    }
}
