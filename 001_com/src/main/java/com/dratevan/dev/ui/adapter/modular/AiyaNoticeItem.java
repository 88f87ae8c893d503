package com.dratevan.dev.ui.adapter.modular;

/**
 * One row of the community notice list: a notice (type 2, may carry a url) or a broadcast
 * (type 1), with its server id. Sorted like AiyaMessageNoticeType: unread first, then by time.
 */
public class AiyaNoticeItem implements Comparable<AiyaNoticeItem> {
    private int id;
    private int type;
    private String title;
    private String content;
    private String url;
    private long time_stamp;
    private int is_read;
    private int msg_to_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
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

    @Override
    public int compareTo(AiyaNoticeItem another) {
        if (is_read != another.is_read) {
            return is_read - another.is_read;
        }
        return Long.compare(time_stamp, another.time_stamp);
    }
}
