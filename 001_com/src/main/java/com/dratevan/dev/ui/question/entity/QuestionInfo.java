/*
 * Holds a question's display data: the public constructor copies twelve values out of a network
 * QuestionItem, and the Parcelable pair (writeToParcel plus the Parcel constructor reached through
 * CREATOR) lets the object travel inside a Parcel, such as an Intent extra or Bundle. Fields are
 * read only through getters, and nothing in the class changes them after construction. The Parcel
 * constructor and writeToParcel must keep the same field order and types, because a Parcel carries
 * no field names.
 */
package com.dratevan.dev.ui.question.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratevan.dev.network.bean.QuestionItem;

public class QuestionInfo implements Parcelable {

    private boolean isAccept;
    private int seal_user_id;
    private long answer_count;
    private int question_id;
    private boolean isMe;
    private boolean isAnonymity;
    private int gender;
    private String content;
    private int reward;
    private long create_time;
    private String profileUrl;
    private String nickname;

    /**
     * Copies each value through a getter, so a null questionItem throws NullPointerException
     * before any field is set; string fields keep whatever the item returns, null included.
     */
    public QuestionInfo(QuestionItem questionItem) {
        this.isAccept = questionItem.isAccept();
        this.seal_user_id = questionItem.getSealUserId();
        this.answer_count = questionItem.getAnswerCount();
        this.question_id = questionItem.getQuestionId();
        this.isMe = questionItem.isMe();
        this.isAnonymity = questionItem.isAnonymity();
        this.gender = questionItem.getGender();
        this.content = questionItem.getContent();
        this.reward = questionItem.getReward();
        this.create_time = questionItem.getCreateTime();
        this.profileUrl = questionItem.getProfile();
        this.nickname = questionItem.getNickname();
    }


    /**
     * Reads values in exactly the order writeToParcel wrote them: boolean, int, long, int,
     * boolean, boolean, int, String, int, long, String, String. A new field must go in at the same
     * position in both methods, or every later read picks up the wrong bytes.
     */
    protected QuestionInfo(Parcel in) {
        // Booleans travel as one byte; any nonzero byte reads back as true, matching the 1 or 0
        // written below.
        isAccept = in.readByte() != 0;
        seal_user_id = in.readInt();
        answer_count = in.readLong();
        question_id = in.readInt();
        isMe = in.readByte() != 0;
        isAnonymity = in.readByte() != 0;
        gender = in.readInt();
        content = in.readString();
        reward = in.readInt();
        create_time = in.readLong();
        profileUrl = in.readString();
        nickname = in.readString();
    }

    /**
     * Android finds this field by name to rebuild instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<QuestionInfo> CREATOR = new Creator<QuestionInfo>() {
        @Override
        public QuestionInfo createFromParcel(Parcel in) {
            return new QuestionInfo(in);
        }

        @Override
        public QuestionInfo[] newArray(int size) {
            return new QuestionInfo[size];
        }
    };

    public long getAnswerCount() {
        return answer_count;
    }

    public int getQuestionId() {
        return question_id;
    }

    public boolean isMe() {
        return isMe;
    }

    public boolean isAnonymity() {
        return isAnonymity;
    }

    public int getGender() {
        return gender;
    }

    public String getContent() {
        return content;
    }

    public int getReward() {
        return reward;
    }

    public long getCreateTime() {
        return create_time;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSealUserId() {
        return seal_user_id;
    }

    public boolean isAccept() {
        return isAccept;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here defines the layout the Parcel constructor reads back. writeString
        // accepts null, so null text fields survive a round trip as null.
        parcel.writeByte((byte) (isAccept ? 1 : 0));
        parcel.writeInt(seal_user_id);
        parcel.writeLong(answer_count);
        parcel.writeInt(question_id);
        parcel.writeByte((byte) (isMe ? 1 : 0));
        parcel.writeByte((byte) (isAnonymity ? 1 : 0));
        parcel.writeInt(gender);
        parcel.writeString(content);
        parcel.writeInt(reward);
        parcel.writeLong(create_time);
        parcel.writeString(profileUrl);
        parcel.writeString(nickname);
    }

    @Override
    public String toString() {
        return "QuestionInfo{" +
                "isAccept=" + isAccept +
                ", seal_user_id=" + seal_user_id +
                ", answer_count=" + answer_count +
                ", question_id=" + question_id +
                ", isMe=" + isMe +
                ", isAnonymity=" + isAnonymity +
                ", gender=" + gender +
                ", content='" + content + '\'' +
                ", reward=" + reward +
                ", create_time=" + create_time +
                ", profileUrl='" + profileUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }


}
