/*
 * Read-only wrapper whose getter returns a list of AiyaMyBudType items stored in a field named
 * comments.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.AiyaMyBudType;

import java.util.List;

public class AiyaBudsCallBack {
    List<AiyaMyBudType> comments;

    public List<AiyaMyBudType> getComments() {
        return comments;
    }
}
