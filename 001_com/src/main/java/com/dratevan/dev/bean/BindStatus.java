/*
 * Enumerates binding states, each tied to a fixed integer code that getValue returns; the codes
 * run from -1 to 31 and have gaps.
 */
package com.dratevan.dev.bean;

public enum BindStatus {
    NONE(-1),
    /**
     * 单身
     */
    SINGLE(10),
    /**
     * 恋爱期
     */
    BIND(20),
    /**
     * 主动解绑
     */
    INITIATIVE_REMOVE_BIND(30),
    /**
     * 被动解绑
     */
    PASSIVE_REMOVE_BIND(31);

    private int value;

    BindStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
