/*
 * Read-only holder for a question's cost figures: a diamond amount as a long, plus service charge
 * and reward as ints.
 */
package com.dratevan.dev.network.bean;

public class QuestionCharge {

    private long diamond_amount;
    private int service_charge;
    private int reward;

    public long getDiamondAmount() {
        return diamond_amount;
    }

    public int getServiceCharge() {
        return service_charge;
    }

    public int getReward() {
        return reward;
    }
}
