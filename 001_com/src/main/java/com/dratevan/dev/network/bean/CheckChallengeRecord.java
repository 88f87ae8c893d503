/*
 * Holds one day of a challenge: who checked in, when each partner finished the main and extra
 * tasks, the red packet value and the extra task descriptions. It repeats the state, completion
 * and yyyyMMdd date logic of CheckChallengeInfo.ChallengeRecordInfo, so the two must be changed
 * together to stay consistent. toString prints every field for logging.
 */
package com.dratevan.dev.network.bean;

/**
 * 打卡挑战的单日记录
 */
public class CheckChallengeRecord {
    /**
     * Describes each partner's extra task. Either may be null, and toString prints them through
     * CheckChallengeTaskInfo.toString.
     */
    private CheckChallengeTaskInfo boy_extra_task_info;
    private CheckChallengeTaskInfo girl_extra_task_info;

    // date 形如 yyyyMMdd
    private int date;
    private int state;
    private int red_packet;

    private long boy_main_task_time;
    private long boy_extra_task_time;
    private long girl_main_task_time;
    private long girl_extra_task_time;

    private int id;
    private int lover_id;
    private int boy_user_id;
    private String boy_device_id;
    private String boy_extra_task_code;
    private int girl_user_id;
    private String girl_device_id;
    private String girl_extra_task_code;
    private int month;
    private int is_repair;
    private long create_time;
    private long update_time;

    public CheckChallengeTaskInfo getBoyExtraTaskInfo() {
        return boy_extra_task_info;
    }

    public CheckChallengeTaskInfo getGirlExtraTaskInfo() {
        return girl_extra_task_info;
    }

    public int getRedPacket() {
        return red_packet;
    }

    /**
     * Uses the same mapping as the record in CheckChallengeInfo: 1 gives boy, 2 gives girl, 3
     * gives all, and any other value gives none.
     */
    public String getCheckType() {
        String type = "none";
        if (state == 1) {
            type = "boy";
        } else if (state == 2) {
            type = "girl";
        } else if (state == 3) {
            type = "all";
        }
        return type;
    }

    public int getDate() {
        return date;
    }

    /**
     * A task counts as finished only when its time is strictly above zero, and a time that was
     * never set stays 0 and reads as unfinished.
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

    /**
     * The date parts come from the yyyyMMdd int by division and subtraction: 123456 splits into
     * year 12, month 34 and day 56, with no range check.
     */
    public int getYear() {
        return date/10000;
    }

    public int getMonth() {
        return (date-getYear()*10000)/100;
    }

    public int getDay() {
        return date-getYear()*10000-getMonth()*100;
    }

    /**
     * The decimal text of date, which matches getDate one to one and so can serve as a map key.
     */
    public String getKey() {
        return date + "";
    }

    @Override
    public String toString() {
        return "CheckChallengeRecord{" +
                "id=" + id +
                ", lover_id=" + lover_id +
                ", state=" + state +
                ", boy_user_id=" + boy_user_id +
                ", boy_device_id='" + boy_device_id + '\'' +
                ", boy_main_task_time=" + boy_main_task_time +
                ", boy_extra_task_code='" + boy_extra_task_code + '\'' +
                ", boy_extra_task_time=" + boy_extra_task_time +
                ", girl_user_id=" + girl_user_id +
                ", girl_device_id='" + girl_device_id + '\'' +
                ", girl_main_task_time=" + girl_main_task_time +
                ", girl_extra_task_code='" + girl_extra_task_code + '\'' +
                ", girl_extra_task_time=" + girl_extra_task_time +
                ", red_packet=" + red_packet +
                ", date=" + date +
                ", month=" + month +
                ", is_repair=" + is_repair +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", boy_extra_task_info=" + boy_extra_task_info +
                ", girl_extra_task_info=" + girl_extra_task_info +
                '}';
    }


}
