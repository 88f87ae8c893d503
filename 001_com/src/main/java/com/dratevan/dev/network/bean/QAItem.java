/*
 * Holds one question or answer entry with its text, reward, author avatar, gender and marks, and
 * several int flags. Nothing in the class assigns its private fields, so only reflection fills
 * them. The getters turn flags into booleans and fall back to defaults when nested objects are
 * absent.
 */
package com.dratevan.dev.network.bean;

public class QAItem {

    private int id;

    private long create_time;

    private String content;

    private Avatar avatar;

    private int gender;

    private LoverMarks lover_marks;

    private int reward;

    private int question_id;

    private int seal_user_id;
    private int kiwi_user_id;

    private int is_me;

    private int is_anonymity;

    /**
     * Only the exact value 1 counts as true; 0, 2 or any other value reads as false. isAnonymity
     * follows the same rule.
     */
    public boolean isMe() {
        return is_me == 1;
    }


    public boolean isAnonymity(){
            return is_anonymity == 1;
    }

    public String getContent() {
        return content;
    }

    public int getReward() {
        return reward;
    }

    public String getProfile() {
        if (avatar != null) {
            return avatar.getProfile();
        }
        return "";
    }

    public int getGender() {
        return gender;
    }

    /**
     * Passes gender so the marks object can pick the nickname; returns "unknown" when no marks
     * were filled.
     */
    public String getNickname() {
        return lover_marks!=null?lover_marks.getNickname(gender):"unknown";
    }

    public long getCreateTime() {
        return create_time;
    }

    public int getQuestionId() {
        return question_id;
    }

    public int getSealUserId(){
        return seal_user_id;
    }

}
