/*
 * Carries a single product id, set only by the constructor.
 */
package com.dratevan.dev.network.bean;

public class PayWithDiamondRequest {
    /**
     * product_id : 1
     */

    private int product_id;

    public PayWithDiamondRequest(int product_id) {
        this.product_id = product_id;
    }

}
