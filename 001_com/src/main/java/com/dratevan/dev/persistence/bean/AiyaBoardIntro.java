/*
 * Pairs one AiyaBlock with a single AiyaPost on top of BaseModel; both fields are null until their
 * setters run.
 */
package com.dratevan.dev.persistence.bean;

import com.dratevan.dev.persistence.bean.base.BaseModel;
import com.dratevan.dev.persistence.model.AiyaPost;

public class AiyaBoardIntro extends BaseModel {
    private AiyaBlock block;
    private AiyaPost post;

    public AiyaBlock getBlock() {
        return block;
    }

    public void setBlock(AiyaBlock block) {
        this.block = block;
    }

    public AiyaPost getPost() {
        return post;
    }

    public void setPost(AiyaPost post) {
        this.post = post;
    }
}
