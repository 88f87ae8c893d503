/*
 * Holds a challenge snapshot. CheckChallengeInfo wraps one ChallengeInfo, which groups each
 * partner's next and tomorrow tasks, today's record, a CountInfo of counters and a tips string. No
 * class here writes its own fields: every value comes from whatever filled the object, and the
 * getters only read it. ChallengeRecordInfo turns its state code into a label, and it splits its
 * yyyyMMdd date into year, month and day by integer arithmetic.
 */
package com.dratevan.dev.network.bean;

/**
 * 打卡-挑战信息
 */
public class CheckChallengeInfo {

    /**
     * May be null, and getChallengeInfo returns it as is, so callers must check it before reading
     * the nested data.
     */
    private ChallengeInfo challenge_info;

    public ChallengeInfo getChallengeInfo() {
        return challenge_info;
    }

    /**
     * Each reference here may be null, and the getters return the fields unchanged.
     */
    public static class ChallengeInfo {
        private CheckChallengeTaskInfo boy_next_task_info;
        private CheckChallengeTaskInfo girl_next_task_info;
        private CheckChallengeTaskInfo boy_tomorrow_task_info;
        private CheckChallengeTaskInfo girl_tomorrow_task_info;
        /**
         * Today's record, which getTodayRecord exposes under a different name.
         */
        private ChallengeRecordInfo today;
        private CountInfo count;
        private String tips;

        public CheckChallengeTaskInfo getBoyNextTaskInfo() {
            return boy_next_task_info;
        }

        public CheckChallengeTaskInfo getGirlNextTaskInfo() {
            return girl_next_task_info;
        }

        public CheckChallengeTaskInfo getBoyTomorrowTaskInfo() {
            return boy_tomorrow_task_info;
        }

        public CheckChallengeTaskInfo getGirlTomorrowTaskInfo() {
            return girl_tomorrow_task_info;
        }

        public ChallengeRecordInfo getTodayRecord() {
            return today;
        }

        public CountInfo getCount() {
            return count;
        }

        public String getTips() {
            return tips;
        }
    }

    public static class CountInfo {
        private int continue_count;
        private int red_packet;
        private int max_continue_count;
        private int now_continue_count;
        private int max_count;
        private int state;
        private int first_date;
        private int last_date;

        private String boy_next_task_code;
        private String girl_next_task_code;

        private int repair_count;
        private int first_continue_date;
        private int red_packet_total;

        private int lover_id;
        private long create_time;
        private long update_time;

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

        public int getFirstDate() {
            return first_date;
        }

        public int getLastDate() {
            return last_date;
        }
    }

    /**
     * Declared without static, so by Java rules each instance is tied to an enclosing
     * CheckChallengeInfo instance.
     */
    public class ChallengeRecordInfo {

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

        public int getRedPacket() {
            return red_packet;
        }

        /**
         * Maps state to a label: 1 gives boy, 2 gives girl, 3 gives all, and any other value,
         * including an unset 0, falls through to none.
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
         * A task counts as finished only when its time is above zero, so 0 or a negative value
         * reads as not done.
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
         * Integer division drops the last four digits, so 123456 gives a year of 12.
         */
        public int getYear() {
            return date/10000;
        }

        /**
         * Removes the year part and divides by 100: 123456 gives (123456 - 120000) / 100 = 34, and
         * the digits are not checked against a real month.
         */
        public int getMonth() {
            return (date-getYear()*10000)/100;
        }

        /**
         * What remains after removing the year and month parts: 123456 gives 123456 - 120000 -
         * 3400 = 56.
         */
        public int getDay() {
            return date-getYear()*10000-getMonth()*100;
        }

        /**
         * The decimal text of date, so two records share a key exactly when their date ints are
         * equal.
         */
        public String getKey() {
            return date + "";
        }
    }
}
