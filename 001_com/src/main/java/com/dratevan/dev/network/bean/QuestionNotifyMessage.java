/*
 * Holds one notification about a question or answer: type, times, author avatar, gender and marks,
 * and the question and user ids involved. The getters return raw values and mostly fall back to
 * defaults when nested objects are absent. Unlike QAItem, the flags come back as ints rather than
 * booleans.
 */
package com.dratevan.dev.network.bean;

public class QuestionNotifyMessage {

    private long create_time;
    private int msg_ty;
    private long update_time;
    private Avatar avatar;
    private int gender;
    private int is_me;
    private LoverMarks lover_marks;
    private int is_anonymity;
    private int is_read;
    private int answer_seal_user_id;
    private int question_seal_user_id;
    private int question_id;
    private int answer_kiwi_user_id;

    public int getMsgType(){
        return msg_ty;
    }

    /**
     * Returns an empty string rather than null when no avatar was filled.
     */
    public String getProfile(){
        if(avatar!=null){
            return avatar.getProfile();
        }
        return "";
    }

    public int getGender(){
        return gender;
    }

    /**
     * Picks the nickname by gender from the marks, or returns "unknown" when the marks are absent.
     */
    public String getNickname(){
        return lover_marks!=null? lover_marks.getNickname(gender):"unknown";
    }

    public int getQuestionId(){
        return question_id;
    }


    public long getCreateTime() {
        return create_time;
    }

    public int getQuestionSealUserId() {
        return question_seal_user_id;
    }

    public int getAnswerKiwiUserId() {
        return answer_kiwi_user_id;
    }

    public int getAnswerSealUserId() {
        return answer_seal_user_id;
    }

    /**
     * Returns the raw int, so callers must compare it with 1 themselves. is_anonymity and is_read
     * work the same way.
     */
    public int is_me(){
        return is_me;
    }

    public int is_anonymity(){
        return is_anonymity;
    }

    public int is_read(){
        return is_read;
    }


}
