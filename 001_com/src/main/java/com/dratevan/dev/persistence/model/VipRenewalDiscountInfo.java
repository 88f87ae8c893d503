/*
 * Immutable holder for the image URL of a VIP renewal discount.
 */
package com.dratevan.dev.persistence.model;

/**
 * VIP 续费优惠信息
 */

public class VipRenewalDiscountInfo {

    private String imageUrl;

    public VipRenewalDiscountInfo(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
