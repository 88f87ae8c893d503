package com.dratevan.dev.persistence;

import com.h.a.b_2;

public class NoOpUpgradeListener implements b_2.b_3 {

    /**
     * Ignores both versions, so a version change runs no migration here.
     */
    @Override
    public void a(b_2 upgradeEvent, int oldVersion, int newVersion) {

    }
}
