/*
 * Holds an access token and a device id, both fixed at construction, for the request that
 * completes the day's main task.
 */
package com.dratevan.dev.network.bean;

/**
 * 完成当日主线
 */
public class CheckChallengeMainTaskRequest {

    private final String access_token;
    private final String device_id;

    public CheckChallengeMainTaskRequest(String accessToken, String deviceId) {
        access_token = accessToken;
        device_id = deviceId;
    }
}
