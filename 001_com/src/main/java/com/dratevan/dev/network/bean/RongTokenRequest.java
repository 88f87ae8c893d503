/*
 * Carries a refresh flag and a scene as ints, set only through the constructor.
 */
package com.dratevan.dev.network.bean;

public class RongTokenRequest {

    private int is_refresh;
    private int scene;

    public RongTokenRequest(int is_refresh, int scene) {
        this.is_refresh = is_refresh;
        this.scene = scene;
    }

}
