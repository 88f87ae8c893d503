/*
 * Read-only wrapper whose getSub_comments returns the stored list of AiyaSubCommentType items
 * itself, not a copy.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.AiyaSubCommentType;

import java.util.List;

public class AiyaSubCommentsCallBack {
    List<AiyaSubCommentType> sub_comments;

    public List<AiyaSubCommentType> getSub_comments() {
        return sub_comments;
    }
}
