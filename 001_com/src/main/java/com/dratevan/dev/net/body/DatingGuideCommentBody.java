/*
 * Request body for a comment on a guide, holding the guide id and the text; the id is 0 until set.
 */
package com.dratevan.dev.net.body;

public class DatingGuideCommentBody extends BaseBody {
    private int guide_id;
    private String content;

    public void setGuide_id(int guide_id) {
        this.guide_id = guide_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGuide_id() {
        return guide_id;
    }

    public String getContent() {
        return content;
    }
}
