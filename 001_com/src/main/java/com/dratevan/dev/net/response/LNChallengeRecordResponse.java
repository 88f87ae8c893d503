/*
 * Response holding a list of LNChallengeRecord; the getter returns the stored list itself, or null
 * if it was never set.
 */
package com.dratevan.dev.net.response;

import com.dratevan.dev.net.bean.LNChallengeRecord;

import java.util.List;

public class LNChallengeRecordResponse extends LNResponse {

    private List<LNChallengeRecord> challenge_record_list;

    public List<LNChallengeRecord> getChallengeRecordList() {
        return challenge_record_list;
    }
}
