/*
 * Exposes a credit count and an AiyaPost for reading only; neither field has a setter or an
 * initializer.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.bean.AiyaPost;

public class AiyaPostCallBack {
    int credit;
    AiyaPost post;

    public int getCredit() {
        return credit;
    }

    public AiyaPost getPost() {
        return post;
    }
}
