/*
 * Wraps the list of single-day records. The getter returns the stored reference, which may be
 * null, so changes made through it affect this object.
 */
package com.dratevan.dev.network.bean;

import java.util.List;

/**
 * 打卡挑战记录列表
 */
public class CheckChallengeRecords {

    private List<CheckChallengeRecord> challenge_record_list;

    public List<CheckChallengeRecord> getChallengeRecords() {
        return challenge_record_list;
    }

    @Override
    public String toString() {
        return "CheckChallengeRecords{" +
                "challenge_record_list=" + challenge_record_list +
                '}';
    }
}
