/*
 * Read-only wrapper that returns one AiyaPost through getPost and has no setter.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.model.AiyaPost;

public class PostDetailCallBack {
    AiyaPost post;

    public AiyaPost getPost() {
        return post;
    }
}
