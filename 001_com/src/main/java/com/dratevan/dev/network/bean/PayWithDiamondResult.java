/*
 * Has only an empty constructor and carries no data.
 */
package com.dratevan.dev.network.bean;

public class PayWithDiamondResult {

    public PayWithDiamondResult() {

    }
}
