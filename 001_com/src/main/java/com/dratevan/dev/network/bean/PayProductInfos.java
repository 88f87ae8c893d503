/*
 * Wraps the product list. getProducts returns the stored list itself, and toString prints each
 * product through that product's own toString.
 */
package com.dratevan.dev.network.bean;

import java.util.List;

/**
 * PayProductInfos
 */
public class PayProductInfos {
    private List<PayProductInfo> product_list;

    public List<PayProductInfo> getProducts() {
        return product_list;
    }

    @Override
    public String toString() {
        return "PayProductInfos{" +
                "product_list=" + product_list +
                '}';
    }
}
