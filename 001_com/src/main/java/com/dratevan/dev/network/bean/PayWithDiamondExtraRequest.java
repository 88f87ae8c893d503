/*
 * Carries a product id and an extra data string, both set only by the constructor.
 */
package com.dratevan.dev.network.bean;

public class PayWithDiamondExtraRequest {
    /**
     * product_id : 1
     */

    private int product_id;

    public PayWithDiamondExtraRequest(int product_id, String extra_data) {
        this.product_id = product_id;
        this.extra_data = extra_data;
    }

    private String extra_data;

}
