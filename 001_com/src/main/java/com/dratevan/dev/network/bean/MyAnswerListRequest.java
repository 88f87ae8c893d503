/*
 * Carries an offset and limit pair, such as offset 0 and limit 10 as in the sample, set only by
 * the constructor.
 */
package com.dratevan.dev.network.bean;

public class MyAnswerListRequest {

    /**
     * offset : 0
     * limit : 10
     */

    private int offset;
    private int limit;

    public MyAnswerListRequest(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }
}
