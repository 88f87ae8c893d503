/*
 * Wraps one challenge_record value; getCurrentRecord returns it unchanged, or null until that
 * field is assigned.
 */
package com.dratevan.dev.network.bean;

public class CheckChallengeCurrentRecord {

    private CheckChallengeRecord challenge_record;

    public CheckChallengeRecord getCurrentRecord() {
        return challenge_record;
    }

    @Override
    public String toString() {
        return "CheckChallengeCurrentRecord{" +
            "challenge_record=" + challenge_record +
            '}';
    }
}
