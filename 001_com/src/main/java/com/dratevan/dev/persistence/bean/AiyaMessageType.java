/*
 * Models one pushed message record and maps it both to a database row and to a comment object.
 * getContentValue writes the read flag, target type and creation time to the message table's
 * columns, on top of whatever values the parent type supplies. The target type decides which
 * nested payload getComment reads. Types 2 and 3 use the lightweight MsgContent, and every other
 * value uses the full comment detail. MsgContent carries an author, text, level, summary and its
 * own timestamp.
 */
package com.dratevan.dev.persistence.bean;

import android.content.ContentValues;

import com.dratevan.dev.persistence.dao.AiyaMessageTable;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.type.AiyaBaseType;
import com.dratevan.dev.persistence.type.AiyaCommentType;

/**
 * 消息推送Object
 */
public class AiyaMessageType extends AiyaBaseType {

    /**
     * Package-private, unlike the other fields, and not among the columns that getContentValue
     * writes.
     */
    AiyaPost post;
    //消息状态(0:未读 1:已读)
    private int is_read;
    //消息类型(1:树 2:藤 3:枝)
    private int msg_to_type;
    //消息创造时间(timestamp)
    private long create_timestamp;
    //消息内容类型
    private MsgContent msg_to_content;
    //消息详情内容
    private AiyaCommentType msg_content_detail;
    //消息未读
    static final public int NOTREAD = 0;
    //消息已读
    static final public int READED = 1;
    //树洞帖子
    static final public int TreeType = 1;
    //藤蔓帖子
    static final public int BudType = 2;
    //枝干帖子
    static final public int BuildType = 3;

    public AiyaPost getPost() {
        return post;
    }

    public void setPost(AiyaPost post) {
        this.post = post;
    }


    /**
     * Short message payload that getComment reads when the target type is 2 or 3. It inherits the
     * mongo id that getComment passes on as the comment id.
     */
    public static class MsgContent extends AiyaBaseType {
        private AiyaUser user;
        //内容
        private String content;
        //创造时间
        private long create_timestamp;
        //等级
        private int level;
        //简介
        private String summary;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreate_timestamp() {
            return create_timestamp;
        }

        public void setCreate_timestamp(long create_timestamp) {
            this.create_timestamp = create_timestamp;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public AiyaUser getUser() {
            return user;
        }

        public void setUser(AiyaUser user) {
            this.user = user;
        }
    }

    public AiyaCommentType getMsg_content_detail() {
        return msg_content_detail;
    }

    public void setMsg_content_detail(AiyaCommentType msg_content_detail) {
        this.msg_content_detail = msg_content_detail;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }


    public int getMsg_to_type() {
        return msg_to_type;
    }

    public void setMsg_to_type(int msg_to_type) {
        this.msg_to_type = msg_to_type;
    }


    public long getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(long create_timestamp) {
        this.create_timestamp = create_timestamp;
    }


    public MsgContent getMsg_to_content() {
        return msg_to_content;
    }

    public void setMsg_to_content(MsgContent msg_to_content) {
        this.msg_to_content = msg_to_content;
    }

    @Override
    public ContentValues getContentValue() {
        // Starts from the parent's values so that shared columns are kept. This method only adds
        // the creation time, read flag and target type under the message table's column names. The
        // post and both payload objects are not written as columns here.
        ContentValues contentValues = super.getContentValue();
        contentValues.put(AiyaMessageTable.CREATE_TIMESTAMP,getCreate_timestamp());
        contentValues.put(AiyaMessageTable.IS_READ,getIs_read());
        contentValues.put(AiyaMessageTable.MSG_TO_TYPE,getMsg_to_type());
        return contentValues;
    }

    public AiyaCommentType getComment() {
        AiyaCommentType aiyaCommentType;
        // Types 2 and 3 take every field from msg_to_content, which must be non-null here or a
        // NullPointerException is thrown. In this branch the resource type is forced to 0.
        if (msg_to_type == AiyaMessageType.BudType || msg_to_type == AiyaMessageType.BuildType) { //藤蔓或者枝干
            // id, level, content, resource type, resource, post, user, then counts and extras unset
            aiyaCommentType = new AiyaCommentType(msg_to_content.getMongoId(), msg_to_content.getLevel(),
                    msg_to_content.getContent(), 0, null, 0, msg_to_content.getUser(),
                    0, 0, 0, null, false, null);
        } else { //树根
            // Any other type, including 1 and unexpected values such as 0, reads
            // msg_content_detail instead, which then must be non-null. Unlike the branch above, it
            // keeps the detail's resource type and uses getId rather than getMongoId. For example,
            // msg_to_type 1 takes id, level, content, resource type and user from the detail.
            aiyaCommentType = new AiyaCommentType(msg_content_detail.getId(), msg_content_detail.getLevel(),
                    msg_content_detail.getContent(), msg_content_detail.getResource_type(), null, 0,
                    msg_content_detail.getUser(), 0, 0, 0, null, false, null);
        }
        // A new comment object is built on every call, so changes made to it do not flow back into
        // this message.
        return aiyaCommentType;
    }
}
