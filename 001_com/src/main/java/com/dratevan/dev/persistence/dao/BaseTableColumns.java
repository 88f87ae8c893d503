/*
 * Extends Android's BaseColumns so that table contracts implementing it get _ID and _COUNT along
 * with three shared bookkeeping column names.
 */
package com.dratevan.dev.persistence.dao;

import android.provider.BaseColumns;

public interface BaseTableColumns extends BaseColumns {

    /**
     * 记录数据每次更新的时间戳，毫秒
     */
    public static final String COLUMN_LAST_UPDATE_TIMESTAMP =
            "last_update_timestamp";

    /**
     * 创建时间 (毫秒)
     */
    public static final String COLUMN_CREATE_TIMESTAMP =
            "create_timestamp";
    /**
     * 共有多少个字段发生过更新
     */
    public static final String COLUMN_UPDATE_COUNT =
            "update_count";
}
