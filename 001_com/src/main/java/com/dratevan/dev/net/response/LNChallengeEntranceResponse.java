/*
 * Response carrying one entrance flag, false unless set.
 */
package com.dratevan.dev.net.response;

public class LNChallengeEntranceResponse extends LNResponse {

    private boolean has_entrance;

    public boolean hasEntrance() {
        return has_entrance;
    }
}
