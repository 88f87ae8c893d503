/*
 * Community comment record that adds a block, a target, text, a creation time and a parent comment
 * id to the id-based identity and JSON storage of AiyaBaseType.
 */
package com.dratevan.dev.persistence.type;

public class AiyaMyBudType extends AiyaBaseType {
    public static final int CommentType = 1;
    public static final int SubCommentType = 2;
    private String block_name;
    private String target;
    private String content;
    private long create_timestamp;
    /**
     * getCommentType treats 0 as a top-level comment and any other value as a reply.
     */
    private int to_comment_id;

    public String getBlock_name() {
        return block_name;
    }

    public void setBlock_name(String block_name) {
        this.block_name = block_name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTo_comment_id() {
        return to_comment_id;
    }

    public void setTo_comment_id(int to_comment_id) {
        this.to_comment_id = to_comment_id;
    }

    public long getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(long create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    /**
     * Derives the type from the parent id: to_comment_id 15 gives SubCommentType (2), and 0 gives
     * CommentType (1).
     */
    public int getCommentType() {
        return to_comment_id != 0 ? SubCommentType : CommentType;
    }
}
