/*
 * Response holding one LNChallengeRecord; getChallengeRecord yields null if the field was never
 * set.
 */
package com.dratevan.dev.net.response;

import com.dratevan.dev.net.bean.LNChallengeRecord;

public class LNChallengeCurrentRecordResponse extends LNResponse {

    private LNChallengeRecord challenge_record;

    public LNChallengeRecord getChallengeRecord() {
        return challenge_record;
    }
}
