/*
 * Holds an advertiser name, which getAdName returns.
 */
package com.dratevan.dev.network.bean;

public class AdContent {
    private String advertiser;

    public String getAdName() {
        return advertiser;
    }
}
