/*
 * Has only an empty no-argument constructor and carries no data.
 */
package com.dratevan.dev.network.bean;

public class MainPageBgPostResponse {

    public MainPageBgPostResponse() {
    }

}
