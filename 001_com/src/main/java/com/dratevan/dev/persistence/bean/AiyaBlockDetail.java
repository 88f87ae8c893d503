/*
 * Pairs one AiyaBlock with its top_posts list of AiyaPost, using plain getters and setters on top
 * of BaseModel. Both fields start null, and the setters store the given references as they are.
 */
package com.dratevan.dev.persistence.bean;

import com.dratevan.dev.persistence.bean.base.BaseModel;
import com.dratevan.dev.persistence.model.AiyaPost;

import java.util.List;

public class AiyaBlockDetail extends BaseModel {
    private AiyaBlock block;
    private List<AiyaPost> top_posts;

    public AiyaBlock getBlock() {
        return block;
    }

    public void setBlock(AiyaBlock block) {
        this.block = block;
    }

    public List<AiyaPost> getTop_posts() {
        return top_posts;
    }

    public void setTop_posts(List<AiyaPost> top_posts) {
        this.top_posts = top_posts;
    }
}
