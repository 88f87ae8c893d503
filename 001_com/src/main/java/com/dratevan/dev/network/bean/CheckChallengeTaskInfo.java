/*
 * Describes one challenge task by its code, profile text, level, state, timestamps and guide text.
 * Only profile and guide have getters, and toString prints every field.
 */
package com.dratevan.dev.network.bean;

/**
 * 挑战任务描述数据
 */
public class CheckChallengeTaskInfo {
    private String code;
    private String profile;
    private int level;
    private int state;
    private long create_time;
    private long update_time;
    private String guide;

    public String getProfile() {
        return profile;
    }

    public String getGuide() {
        return guide;
    }

    /**
     * String fields are printed inside quotes, so a null one shows as 'null' with the quotes.
     */
    @Override
    public String toString() {
        return "CheckChallengeTaskInfo{" +
                "code='" + code + '\'' +
                ", profile='" + profile + '\'' +
                ", level=" + level +
                ", state=" + state +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", guide='" + guide + '\'' +
                '}';
    }
}
