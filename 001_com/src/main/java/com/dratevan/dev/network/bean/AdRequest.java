/*
 * Request body of three strings, all stored as given. Here platform is a string rather than an
 * int.
 */
package com.dratevan.dev.network.bean;

public class AdRequest {
    private String scene;
    private String platform;
    private String advertiser;

    public AdRequest(String scene, String platform, String advertiser) {
        this.scene = scene;
        this.platform = platform;
        this.advertiser = advertiser;
    }
}
