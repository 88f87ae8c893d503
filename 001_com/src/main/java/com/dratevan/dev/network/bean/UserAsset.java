/*
 * Holds one asset record: user id, type, amount and creation and update times. Only the amount is
 * exposed, and the rest appear only in toString.
 */
package com.dratevan.dev.network.bean;

public class UserAsset {

    private int user_id;
    private int type;
    private long amount;
    private long create_time;
    private long update_time;

    public long getAmount() {
        return amount;
    }

    /**
     * Prints all five fields in declaration order. UserAssets.toString shows each list element
     * through this method.
     */
    @Override
    public String toString() {
        return "UserAsset{" +
                "user_id=" + user_id +
                ", type=" + type +
                ", amount=" + amount +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                '}';
    }
}
