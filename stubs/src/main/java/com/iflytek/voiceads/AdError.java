/* Stand-in for the iFlytek voiceads ad SDK: no ad service here, so every ad request ends in onAdFailed and no ad is ever filled. */
package com.iflytek.voiceads;

public class AdError {
    /** Error code the stand-in gives for "no ad to fill". */
    public static final int NO_AD = -1;

    private final int errorCode;
    private final String description;

    public AdError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    static AdError noAd(String adUnitId) {
        return new AdError(NO_AD, "no ad for unit " + adUnitId);
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorDescription() { return description; }
    public String getMessage() { return description; }
}
