/*
 * Holds a notice as received: target type, a nested detail with title, content and url, creation
 * time and read flag. getContentValue extends the parent's row with create_timestamp, msg_to_type
 * and is_read. The detail is not written to the row and appears only in toString.
 */
package com.dratevan.dev.persistence.type;

import android.content.ContentValues;

public class AiyaNoticesType extends AiyaBaseType {

    String msg_to_type;
    MsgDetail msg_detail;
    long create_timestamp;

    /**
     * Read flag whose two values are given by NOTREAD (0) and READED (1); only a getter exists
     * here.
     */
    int is_read;

    public static final int NOTREAD=0;
    public static final int READED=1;

    public int getIs_read() {
        return is_read;
    }

    public String getMsg_to_type() {
        return msg_to_type;
    }

    public void setMsg_to_type(String msg_to_type) {
        this.msg_to_type = msg_to_type;
    }

    public MsgDetail getMsg_detail() {
        return msg_detail;
    }

    public void setMsg_detail(MsgDetail msg_detail) {
        this.msg_detail = msg_detail;
    }

    public long getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(long create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    @Override
    public ContentValues getContentValue() {
        ContentValues contentValues = super.getContentValue();
        contentValues.put("create_timestamp",this.getCreate_timestamp());
        contentValues.put("msg_to_type",this.getMsg_to_type());
        contentValues.put("is_read",is_read);
        return contentValues;
    }

    /**
     * MsgDetail is an inner, non-static class, so creating one with new needs an enclosing
     * AiyaNoticesType instance (outer.new MsgDetail()).
     */
    public class MsgDetail{
        String title;
        String content;
        String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "MsgDetail{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // msg_detail is printed through its own toString inside quotes; a null detail prints as
        // 'null'.
        return "AiyaNoticesType{" +
                "msg_to_type='" + msg_to_type + '\'' +
                ", msg_detail='" + msg_detail + '\'' +
                ", create_timestamp=" + create_timestamp +
                '}';
    }
}
