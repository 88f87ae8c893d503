/*
 * Request body for a comment. It holds the text, the owner's user and lover ids, and the ids of
 * the comment and note it answers. Every int field starts at 0, so here an unset id cannot be told
 * apart from an id of 0.
 */
package com.dratevan.dev.net.body;

public class CommentBody extends BaseBody {
    String content;
    int owner_user_id;
    int owner_lover_id;
    int comment_to_comment_id;
    int comment_to_note_id;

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
}
