/*
 * Wraps one AiyaSubCommentType, kept in sub_comment and returned by getSubcomment, with no setter.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.AiyaSubCommentType;

public class AiyaSubCommentCallBack {
    AiyaSubCommentType sub_comment;

    public AiyaSubCommentType getSubcomment() {
        return sub_comment;
    }
}
