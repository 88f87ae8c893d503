/*
 * Read-only response wrapper pairing a list of AiyaPost items with one AiyaAdWrapper. Neither
 * field has a setter, and each getter returns the stored reference.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.model.AiyaAdWrapper;
import com.dratevan.dev.persistence.model.AiyaPost;

import java.util.List;

public class AiyaPostsCallBack {


    AiyaAdWrapper ad;

    List<AiyaPost> posts;

    public List<AiyaPost> getPosts() {
        return posts;
    }

    public AiyaAdWrapper getAd() {
        return ad;
    }
}
