/*
 * Holds a single has_entrance flag, which is false unless set.
 */
package com.dratevan.dev.network.bean;

public class CheckChallengeEntrance {
    private boolean has_entrance;

    public boolean hasEntrance() {
        return has_entrance;
    }

    @Override
    public String toString() {
        return "CheckChallengeEntrance{" +
                "has_entrance=" + has_entrance +
                '}';
    }
}
