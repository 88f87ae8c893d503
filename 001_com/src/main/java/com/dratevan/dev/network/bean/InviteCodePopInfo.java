/*
 * Exposes one boolean, is_pop_ups, through isPopUps.
 */
package com.dratevan.dev.network.bean;

public class InviteCodePopInfo {
    private boolean is_pop_ups;

    public boolean isPopUps() {
        return is_pop_ups;
    }
}
