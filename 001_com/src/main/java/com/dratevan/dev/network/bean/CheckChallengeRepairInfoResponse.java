/*
 * Holds make-up check-in data: the most recent stop date as an int and the count of stops, both
 * returned exactly as stored.
 */
package com.dratevan.dev.network.bean;

/**
 * 打卡挑战补卡信息
 */
public class CheckChallengeRepairInfoResponse {

    private CheckChallengeRepairInfo challenge_repair_info;

    public CheckChallengeRepairInfo getChallengeRepairInfo() {
        return challenge_repair_info;
    }

    public static class CheckChallengeRepairInfo {
        private int lately_stop_date;
        private int stop_count;

        public int getLatelyStopDate() {
            return lately_stop_date;
        }

        public int getStopCount() {
            return stop_count;
        }
    }
}
