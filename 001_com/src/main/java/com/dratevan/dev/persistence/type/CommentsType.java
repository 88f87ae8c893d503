/*
 * Represents a comment on a note or on another comment, converted into a storage row or a
 * ReplyItem for display. toReplyItem reads type to decide how content is interpreted. Type 1
 * becomes a SpannableString via the expression converter. Type 2 is parsed as JSON into an
 * AudioType. Id and timestamps come from BaseType fields.
 */
package com.dratevan.dev.persistence.type;

import android.content.ContentValues;
import android.text.SpannableString;

import com.dratevan.dev.AppData;
import com.dratevan.dev.ui.adapter.modular.ReplyItem;
import com.dratevan.dev.util.face.FaceConversionUtil;

public class CommentsType extends BaseType {
    int owner_user_id;
    int owner_lover_id;
    int comment_to_comment_id;
    int comment_to_note_id;
    int status;
    String content;
    /**
     * Defaults to 1, so a comment built without setType is treated as text with expressions.
     */
    int type=1;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public int getOwner_user_id() {
        return owner_user_id;
    }

    public int getOwner_lover_id() {
        return owner_lover_id;
    }

    public int getComment_to_comment_id() {
        return comment_to_comment_id;
    }

    public int getComment_to_note_id() {
        return comment_to_note_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOwner_user_id(int owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

    public void setOwner_lover_id(int owner_lover_id) {
        this.owner_lover_id = owner_lover_id;
    }

    public void setComment_to_comment_id(int comment_to_comment_id) {
        this.comment_to_comment_id = comment_to_comment_id;
    }

    public void setComment_to_note_id(int comment_to_note_id) {
        this.comment_to_note_id = comment_to_note_id;
    }

    @Override
    public ContentValues toContentValue() {
        // Builds on the parent's row; owner_lover_id is not among the columns added here.
        ContentValues contentValues = super.toContentValue();
        contentValues.put("content", content);
        // The owner id is stored under the column name user_id, so reads from the table must use
        // that name.
        contentValues.put("user_id", owner_user_id);
        contentValues.put("status", status);
        contentValues.put("comment_to_comment_id", comment_to_comment_id);
        contentValues.put("comment_to_note_id", comment_to_note_id);
        contentValues.put("type", type);
        return contentValues;
    }

    public ReplyItem toReplyItem(){
        ReplyItem replyItem = new ReplyItem();
        replyItem.setType(type);
        // 1: text with expressions, 2: audio stored as JSON
        if(type==1){
            // Needs AppData's context available at call time; the conversion runs on every call.
            SpannableString spannableString=FaceConversionUtil.getInstace().getExpressionString(AppData.getContext(), content);
            replyItem.setContent(spannableString);
        } else if(type==2){
            // fromJson throws on malformed JSON, in which case no ReplyItem is returned.
            AudioType audioType = GSON.fromJson(content,AudioType.class);
                replyItem.setAudioType(audioType);
        }
        // For a type other than 1 or 2, neither content nor audio is set, but timestamps, id and
        // owner are still copied.
        replyItem.setCreateTimeStamp(create_timestamp);
        replyItem.setLastUpdateTimeStamp(last_update_timestamp);
        replyItem.setId(id);
        replyItem.setOwner_user_id(owner_user_id);
        return replyItem;
    }

}
