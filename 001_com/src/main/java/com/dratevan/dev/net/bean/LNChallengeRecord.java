/*
 * Holds one day's challenge record, exposing completion flags, a check type and the parts of its
 * packed date. Under Gson's default naming each snake_case field name is its JSON key, so renaming
 * a field changes what it reads.
 */
package com.dratevan.dev.net.bean;

public class LNChallengeRecord {

    private int id;
    private int date;
    private int lover_id;
    private int boy_user_id;
    private int girl_user_id;
    private int state;
    private long boy_main_task_time;
    private long boy_extra_task_time;
    private String boy_extra_task_code;
    private ExtraTaskInfo boy_extra_task_info;
    private long girl_main_task_time;
    private long girl_extra_task_time;
    private int red_packet;
    private String girl_extra_task_code;
    private int is_repair;
    private ExtraTaskInfo girl_extra_task_info;
    private long create_time;
    private long update_time;

    public ExtraTaskInfo getBoyExtraTaskInfo() {
        return boy_extra_task_info;
    }

    public ExtraTaskInfo getGirlExtraTaskInfo() {
        return girl_extra_task_info;
    }

    public int getRedPacket() {
        return red_packet;
    }

    /**
     * State 1, 2 and 3 map to "boy", "girl" and "all"; any other value, including the default 0,
     * gives "none".
     */
    public String getCheckType() {
        if (state == 1) {
            return "boy";
        }
        if (state == 2) {
            return "girl";
        }
        if (state == 3) {
            return "all";
        }

        return "none";
    }

    public int getDate() {
        return date;
    }

    /**
     * A task counts as finished only when its time is above zero, so a missing or zero time reads
     * as not done.
     */
    public boolean isBoyMainTaskFinished() {
        return boy_main_task_time > 0;
    }

    public boolean isBoyExtraTaskFinished() {
        return boy_extra_task_time > 0;
    }

    public boolean isGirlMainTaskFinished() {
        return girl_main_task_time > 0;
    }

    public boolean isGirlExtraTaskFinished() {
        return girl_extra_task_time > 0;
    }

    public int getYear() {
        // date packs year*10000 + month*100 + day. For 71215, getYear gives 7, getMonth gives
        // 1215/100 = 12, and getDay gives 71215 - 70000 - 1200 = 15.
        return date / 10000;
    }

    public int getMonth() {
        int m = (date - getYear() * 10000);
        return m / 100;
    }

    public int getDay() {
        return date - getYear() * 10000 - getMonth() * 100;
    }

    public String getKey() {
        // The key is the packed date as decimal text, e.g. "71215".
        return "" + date;
    }

    public static class ExtraTaskInfo {
        private String code;
        private int level;
        private String profile;
        private int state;
        private long update_time;
        private long create_time;

        public String getProfile() {
            return profile;
        }
    }
}
