/*
 * Request that holds an access token and a device id, both fixed at construction; it exposes no
 * getters.
 */
package com.dratevan.dev.net.request;

public class LNChallengeMainTaskRequest extends LNRequest {

    private final String access_token;
    private final String device_id;

    public LNChallengeMainTaskRequest(String access_token, String device_id) {
        this.access_token = access_token;
        this.device_id = device_id;
    }
}
