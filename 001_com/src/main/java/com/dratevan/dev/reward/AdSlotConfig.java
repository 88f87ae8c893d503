/*
 * Immutable pair of an ad code ID and an orientation, read by the reward adapter when it builds an
 * ad slot request.
 */
package com.dratevan.dev.reward;

public class AdSlotConfig {
    private final String codeId;
    private final int orientation;

    public AdSlotConfig(String codeId, int orientation) {
        this.codeId = codeId;
        this.orientation = orientation;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getOrientation() {
        return orientation;
    }
}
