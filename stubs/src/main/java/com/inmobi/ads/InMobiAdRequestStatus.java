/* Stand-in for the InMobi ad SDK: no ad service here, so every load ends in onAdLoadFailed and no ad is ever filled. */
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    static InMobiAdRequestStatus noFill(long placementId) {
        return new InMobiAdRequestStatus("no ad for placement " + placementId);
    }

    public String getMessage() {
        return message;
    }
}
