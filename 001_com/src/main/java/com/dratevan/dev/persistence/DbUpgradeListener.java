/*
 * Implements the DbUtils upgrade hook with an empty body, so a version change runs no migration.
 */
package com.dratevan.dev.persistence;

import com.lidroid.xutils.DbUtils;

public class DbUpgradeListener implements DbUtils.DbUpgradeListener {

	@Override
	public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
	}

}
