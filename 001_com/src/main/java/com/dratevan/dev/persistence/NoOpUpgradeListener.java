/*
 * DbUtils upgrade listener whose onUpgrade ignores both versions and does nothing.
 */
package com.dratevan.dev.persistence;

import com.lidroid.xutils.DbUtils;

public class NoOpUpgradeListener implements DbUtils.DbUpgradeListener {

    @Override
    public void onUpgrade(DbUtils upgradeEvent, int oldVersion, int newVersion) {

    }
}
