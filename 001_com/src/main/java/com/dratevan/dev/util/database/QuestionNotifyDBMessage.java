/*
 * Room entity for ln_question_notify_message, holding one question notification per row. The copy
 * constructor fills every column except id from a network QuestionNotifyMessage. The id is left at
 * 0 so that Room assigns it on insert. Rows are read, marked read and deleted through
 * QuestionNotifyDBMessageDao.
 */
package com.dratevan.dev.util.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.dratevan.dev.network.bean.QuestionNotifyMessage;

@Entity(tableName = "ln_question_notify_message")
public class QuestionNotifyDBMessage {
    /**
     * With autoGenerate, an id of 0 at insert time tells Room to let SQLite assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public int msg_ty;

    /**
     * The DAO treats 0 as unread and only ever sets this to 1.
     */
    public int is_read;

    public int is_anonymity;

    public int is_me;

    public int question_seal_user_id;

    public int answer_kiwi_user_id;

    public int answer_seal_user_id;

    public int gender;

    public int question_id;

    /**
     * getAll orders rows by this value, newest first.
     */
    public long create_time;

    public String profile;

    public String nickname;

    /**
     * Room uses this no-argument constructor and then sets the public fields from the row.
     */
    public QuestionNotifyDBMessage() {

    }

    /**
     * The network message's getters map to columns one to one, for example getMsgType to msg_ty.
     */
    public QuestionNotifyDBMessage(QuestionNotifyMessage questionNotifyMessage) {
        this.msg_ty = questionNotifyMessage.getMsgType();
        this.is_read = questionNotifyMessage.is_read();
        this.is_anonymity = questionNotifyMessage.is_anonymity();
        this.is_me = questionNotifyMessage.is_me();
        this.question_seal_user_id = questionNotifyMessage.getQuestionSealUserId();
        this.answer_kiwi_user_id = questionNotifyMessage.getAnswerKiwiUserId();
        this.answer_seal_user_id = questionNotifyMessage.getAnswerSealUserId();
        this.gender = questionNotifyMessage.getGender();
        this.question_id = questionNotifyMessage.getQuestionId();
        this.create_time = questionNotifyMessage.getCreateTime();
        this.profile = questionNotifyMessage.getProfile();
        this.nickname = questionNotifyMessage.getNickname();
    }

    @Override
    public String toString() {
        // Every column is included in the string, with profile and nickname quoted.
        return "QuestionNotifyDBMessage{" +
                "id=" + id +
                ", is_read=" + is_read +
                ", is_anonymity=" + is_anonymity +
                ", is_me=" + is_me +
                ", msg_ty=" + msg_ty +
                ", question_seal_user_id=" + question_seal_user_id +
                ", answer_kiwi_user_id=" + answer_kiwi_user_id +
                ", answer_seal_user_id=" + answer_seal_user_id +
                ", gender=" + gender +
                ", question_id=" + question_id +
                ", create_time=" + create_time +
                ", profile='" + profile + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
