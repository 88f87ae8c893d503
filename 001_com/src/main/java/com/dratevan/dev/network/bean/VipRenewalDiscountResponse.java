/*
 * Holds one discount flag, which is false when it was never filled.
 */
package com.dratevan.dev.network.bean;

public class VipRenewalDiscountResponse {

    private boolean is_discount;

    public boolean isDiscount() {
        return is_discount;
    }
}
