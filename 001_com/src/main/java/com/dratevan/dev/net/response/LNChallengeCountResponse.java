/*
 * Response that wraps one ChallengeCount record. The record holds streak counters, dates,
 * repair-card and red-packet counts, and the boy and girl next-task details, each kept as an
 * ExtraTaskInfo. Nothing in this file assigns any field, so a value that is never set reads as 0
 * or null. Only a few fields have getters; the others are visible only through
 * ChallengeCount.toString.
 */
package com.dratevan.dev.net.response;

public class LNChallengeCountResponse extends LNResponse{

    private ChallengeCount challenge_count;

    public ChallengeCount getChallengeCount() {
        return challenge_count;
    }

    /**
     * Delegates to ChallengeCount.toString, so a missing challenge_count prints as
     * challenge_count=null.
     */
    @Override
    public String toString() {
        return "LNChallengeCountResponse{" +
                "challenge_count=" + challenge_count +
                '}';
    }

    //累计天数总表
    public static class ChallengeCount{
        private int lover_id;
        private int max_continue_count; // 最大连胜天数
        private int max_count;
        /**
         * Read by getNowContinueCount; it is a separate field from continue_count below, which has
         * no getter.
         */
        private int now_continue_count;
        private int continue_count;     // 连胜天数
        private int first_date;
        private int last_date;
        private int first_continue_date;

        private String boy_next_task_code;
        private String girl_next_task_code;
        /**
         * Returned by getBoyExtraTaskInfo and getGirlExtraTaskInfo; either may be null when never
         * set, so check it before reading profile or guide.
         */
        private ExtraTaskInfo boy_next_task_info;
        private ExtraTaskInfo girl_next_task_info;


        private int repair_count; // 当前可用修复卡数

        private int red_packet;   // 当前可以领的红包个数
        private int red_packet_total; // 红包总个数

        private long create_time;
        private long update_time;


        /**
         * Returns only the currently claimable count, not red_packet_total, which has no getter.
         */
        public int getRedPacket() {
            return red_packet;
        }

        public int getMaxContinueCount() {
            return max_continue_count;
        }

        public int getNowContinueCount() {
            return now_continue_count;
        }

        public ExtraTaskInfo getBoyExtraTaskInfo() {
            return boy_next_task_info;
        }

        public ExtraTaskInfo getGirlExtraTaskInfo() {
            return girl_next_task_info;
        }

        /**
         * Lists most fields but leaves out max_count, now_continue_count and both ExtraTaskInfo
         * objects; the two task-code strings are wrapped in single quotes.
         */
        @Override
        public String toString() {
            return "ChallengeCount{" +
                    "lover_id=" + lover_id +
                    ", max_continue_count=" + max_continue_count +
                    ", continue_count=" + continue_count +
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
                    '}';
        }
    }

    /**
     * Next-task detail for one side; only profile and guide have getters, and the other fields are
     * never read in this file.
     */
    public static class ExtraTaskInfo{
        private String code;
        private int level;
        private String profile;
        private String guide;
        private int state;
        private long create_time;
        private long update_time;

        public String getProfile() {
            return profile;
        }

        public String getGuide(){
            return guide;
        }
    }
}
