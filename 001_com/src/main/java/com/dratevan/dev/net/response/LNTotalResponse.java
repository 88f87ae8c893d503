/*
 * Carries a record-list response and a count response together as one value, both set only in the
 * constructor. It does not extend LNResponse, so it has no code or error of its own.
 */
package com.dratevan.dev.net.response;

public class LNTotalResponse {
    private LNChallengeRecordResponse recordResponse;

    private  LNChallengeCountResponse countResponse;

    public LNTotalResponse(LNChallengeRecordResponse recordResponse, LNChallengeCountResponse countResponse) {
        this.recordResponse = recordResponse;
        this.countResponse = countResponse;
    }

    public LNChallengeRecordResponse getRecordResponse() {
        return recordResponse;
    }

    public LNChallengeCountResponse getCountResponse() {
        return countResponse;
    }
}
