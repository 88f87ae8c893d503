/*
 * Carries a product id, a product channel and a payment channel, all set only by the constructor,
 * with no getters for reading them back.
 */
package com.dratevan.dev.network.bean;

public class PrePayOrderRequest {

    /**
     * product_id : 1
     * product_channel : 1
     * payment_channel : 1
     */

    private int product_id;
    private int product_channel;
    private int payment_channel;

    public PrePayOrderRequest(int product_id, int product_channel, int payment_channel) {
        this.product_id = product_id;
        this.product_channel = product_channel;
        this.payment_channel = payment_channel;
    }

}
