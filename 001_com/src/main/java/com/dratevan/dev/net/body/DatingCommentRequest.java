/*
 * Wraps one DatingCommentItemRequest under the field comment, which is null until set.
 */
package com.dratevan.dev.net.body;

public class DatingCommentRequest {
    DatingCommentItemRequest comment;


    public DatingCommentItemRequest getComment() {
        return comment;
    }

    public void setComment(DatingCommentItemRequest comment) {
        this.comment = comment;
    }

}
