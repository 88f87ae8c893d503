/*
 * Holds one flag telling whether more check-in records exist, and it stays false when never set.
 */
package com.dratevan.dev.network.bean;

/**
 * 查看更多打卡记录-服务器返回数据
 */
public class CheckRecordCountResponse {

    private boolean more_record;

    public boolean isMoreRecord() {
        return more_record;
    }
}
