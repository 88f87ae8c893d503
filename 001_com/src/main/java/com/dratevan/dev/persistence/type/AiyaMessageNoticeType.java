/*
 * Merges messages and notices into one sortable inbox entry. Each static converter copies fields
 * from an AiyaMessageType or an AiyaNoticeItem and tags the result through mType. compareTo orders
 * entries by read flag first and by time second. It reads create_timestamp for messages and
 * time_stamp for notices, so a mixed list sorts into one sequence.
 */
package com.dratevan.dev.persistence.type;

import com.dratevan.dev.persistence.bean.AiyaMessageType;
import com.dratevan.dev.ui.adapter.modular.AiyaNoticeItem;

public class AiyaMessageNoticeType extends AiyaMessageType implements Comparable<AiyaMessageNoticeType>{

    String title;
    String content;
    String url;
    long time_stamp;
    int type;

    public static final int BroadcastType=1;
    public static final int NoticeType=2;
    /**
     * MESSAGE and NOTICE are the values the converters write into mType, which compareTo uses to
     * choose the timestamp field.
     */
    public static final int MESSAGE=0;
    public static final int NOTICE=1;


    /**
     * Decides which timestamp carries this entry's time; any value other than MESSAGE or NOTICE
     * makes compareTo return 0 once read flags match.
     */
    int mType;

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(AiyaMessageNoticeType another) {
        // Read state wins over time: the flag difference, e.g. 0 - 1 = -1, puts a flag of 0 ahead
        // of a flag of 1 in ascending order.
        if(this.getIs_read()!=another.getIs_read()){
            return this.getIs_read()-another.getIs_read();
        }
        if(this.getmType()==MESSAGE){
            if(another.getmType()==MESSAGE){
                // Two messages compare by creation time, e.g. 1000 vs 1500 gives -500, so the
                // older one sorts first.
                return  (int)(this.getCreate_timestamp()-another.getCreate_timestamp());
            }
            // Mixed pairs compare a message's create_timestamp against a notice's time_stamp, so
            // both must use the same units for the merged order to hold.
            return  (int)(this.getCreate_timestamp()-another.getTime_stamp());
        }else if(this.getmType()==NOTICE){
            if(another.getmType()==NOTICE){
                return (int)(this.getTime_stamp()-another.getTime_stamp());
            }
            return (int)(this.getTime_stamp()-another.getCreate_timestamp());
        }
        // Reached only when this entry's mType is neither MESSAGE nor NOTICE.
        return 0;
    }

    /**
     * Builds a NOTICE entry; the item's id becomes the mongo id and create_timestamp is left
     * unset, since compareTo reads time_stamp for notices.
     */
    public static AiyaMessageNoticeType transFromAiyanoticeItem(AiyaNoticeItem aiyaNoticeItem){
        AiyaMessageNoticeType noticeType  = new AiyaMessageNoticeType();
        noticeType.setMongoId(aiyaNoticeItem.getId());
        noticeType.setmType(NOTICE);
        noticeType.setTitle(aiyaNoticeItem.getTitle());
        noticeType.setContent(aiyaNoticeItem.getContent());
        noticeType.setUrl(aiyaNoticeItem.getUrl());
        noticeType.setTime_stamp(aiyaNoticeItem.getTime_stamp());
        noticeType.setMsg_to_type(aiyaNoticeItem.getMsg_to_type());
        noticeType.setIs_read(aiyaNoticeItem.getIs_read());
        noticeType.setType(aiyaNoticeItem.getType());

        return noticeType;
    }

    /**
     * Builds a MESSAGE entry; time_stamp stays 0 here because compareTo reads create_timestamp for
     * messages.
     */
    public static AiyaMessageNoticeType transFromAiyamessageType(AiyaMessageType aiyaMessageType){
        AiyaMessageNoticeType noticeType  = new AiyaMessageNoticeType();
        noticeType.setMongoId(aiyaMessageType.getMongoId());
        noticeType.setmType(MESSAGE);
        noticeType.setMsg_to_type(aiyaMessageType.getMsg_to_type());
        noticeType.setIs_read(aiyaMessageType.getIs_read());
        noticeType.setMsg_to_content(aiyaMessageType.getMsg_to_content());
        noticeType.setPost(aiyaMessageType.getPost());
        noticeType.setCreate_timestamp(aiyaMessageType.getCreate_timestamp());
        noticeType.setMsg_content_detail(aiyaMessageType.getMsg_content_detail());

        return noticeType;
    }
}
