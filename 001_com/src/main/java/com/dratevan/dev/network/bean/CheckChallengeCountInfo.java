/*
 * Wraps one CountInfo, held in the challenge_count field, with challenge counters, dates, red
 * packet amounts and task details for a boy side and a girl side. Neither class has setters or a
 * constructor that takes values, so every field keeps whatever is assigned to it directly and
 * otherwise stays 0 or null. Callers reach the data through getCountInfo and then the CountInfo
 * getters, and only some fields have one. The rest show up only in toString.
 */
package com.dratevan.dev.network.bean;

public class CheckChallengeCountInfo{
    public static class CountInfo {
        private int lover_id;
        private int max_count;
        private int max_continue_count;
        private int continue_count;
        private int now_continue_count;
        private int first_date;
        private int last_date;
        private int first_continue_date;
        /**
         * No getter exposes these two codes, so they appear only in toString.
         */
        private String boy_next_task_code;
        private String girl_next_task_code;
        private int repair_count;
        private int red_packet;
        private int state;
        /**
         * Kept next to red_packet but not returned by any getter here.
         */
        private int red_packet_total;
        private long create_time;
        private long update_time;
        private CheckChallengeTaskInfo boy_next_task_info;
        private CheckChallengeTaskInfo girl_next_task_info;
        private CheckChallengeTaskInfo boy_tomorrow_task_info;
        private CheckChallengeTaskInfo girl_tomorrow_task_info;

        public int getRedPacket() {
            return red_packet;
        }

        public int getMaxContinueCount() {
            return max_continue_count;
        }

        public int getNowContinueCount() {
            return now_continue_count;
        }

        public int getMaxCount() {
            return max_count;
        }

        public int getState() {
            return state;
        }

        /**
         * Returns the next-task field despite the Extra in its name; getGirlExtraTaskInfo pairs
         * the same way with girl_next_task_info.
         */
        public CheckChallengeTaskInfo getBoyExtraTaskInfo() {
            return boy_next_task_info;
        }

        public CheckChallengeTaskInfo getGirlExtraTaskInfo() {
            return girl_next_task_info;
        }

        /**
         * May be null, like every task-info field, if nothing was assigned to it.
         */
        public CheckChallengeTaskInfo getBoyTomorrowTaskInfo() {
            return boy_tomorrow_task_info;
        }

        public CheckChallengeTaskInfo getGirlTomorrowTaskInfo() {
            return girl_tomorrow_task_info;
        }

        public int getFirstDate() {
            return first_date;
        }

        public int getLastDate() {
            return last_date;
        }

        @Override
        public String toString() {
            // Each nested task-info field is printed through its own toString, or as null.
            return "CountInfo{" +
                "lover_id=" + lover_id +
                ", max_count=" + max_count +
                ", max_continue_count=" + max_continue_count +
                ", continue_count=" + continue_count +
                ", now_continue_count=" + now_continue_count +
                ", first_date=" + first_date +
                ", last_date=" + last_date +
                ", first_continue_date=" + first_continue_date +
                ", boy_next_task_code='" + boy_next_task_code + '\'' +
                ", girl_next_task_code='" + girl_next_task_code + '\'' +
                ", repair_count=" + repair_count +
                ", red_packet=" + red_packet +
                ", red_packet_total=" + red_packet_total +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", boy_next_task_info=" + boy_next_task_info +
                ", girl_next_task_info=" + girl_next_task_info +
                ", boy_tomorrow_task_info=" + boy_tomorrow_task_info +
                ", girl_tomorrow_task_info=" + girl_tomorrow_task_info +
                '}';
        }
    }

    /**
     * Null until assigned; getCountInfo returns it as is, so callers must check for null before
     * reading counters.
     */
    private CountInfo challenge_count;

    public CountInfo getCountInfo() {
        return challenge_count;
    }

    @Override
    public String toString() {
        // Concatenation prints "null" when challenge_count was never filled.
        return "CheckChallengeCountInfo{" +
            "challenge_count=" + challenge_count +
            '}';
    }
}
