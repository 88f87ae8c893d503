/*
 * Read-only wrapper that returns one AiyaCommentType unchanged through getComment.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.AiyaCommentType;

public class AiyaCommentCallBack {
    AiyaCommentType comment;

    public AiyaCommentType getComment() {
        return comment;
    }
}
