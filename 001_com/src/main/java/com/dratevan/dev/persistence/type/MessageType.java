/*
 * Holds a server message about a user's activity and converts it for storage and display.
 * toContentValue stores the whole object as JSON plus a few separate columns. converToNotifyItem
 * builds a NotifyItem and, through converToActivityItem, rebuilds the referenced activity from
 * msg_to_content by resource type. converToMsgNotifyItem builds a system-message item with caller
 * text and the stored content as its url. The nested SysNoticeType does the same for system
 * notices.
 */
package com.dratevan.dev.persistence.type;

import android.content.ContentValues;

import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.adapter.modular.NotifyItem;

import java.util.ArrayList;
import java.util.List;

public class MessageType extends BaseType {
    /**
     * Values written into a NotifyItem's type: SysNoticeType uses SystemType,
     * converToMsgNotifyItem uses MessageSystemType, and converToNotifyItem copies this message's
     * own type field.
     */
    public final static int SystemType=1;
    public final static int TaType=2;
    public final static int MessageSystemType=3;
    public final static int NotifyType=4;
    public final static int AllSystemType=10;

    String content;
    int owner_user_id;
    int owner_lover_id;
    int msg_to_content_type;
    /**
     * The activity this message points to; converToActivityItem returns null when it or its
     * resource is absent.
     */
    ActivityType.ActivityContent msg_to_content;
    int type;
    int status;
    int msg_to_content_id;
    int msg_to_user_id;

    public int getMsg_to_content_id() {
        return msg_to_content_id;
    }

    public int getStatus() {
        return status;
    }

    public int getMsg_to_user_id() {
        return msg_to_user_id;
    }

    public int getOwner_user_id() {
        return owner_user_id;
    }

    public int getOwner_lover_id() {
        return owner_lover_id;
    }

    public int getMsg_to_content_type() {
        return msg_to_content_type;
    }

    public ActivityType.ActivityContent getMsg_to_content() {
        return msg_to_content;
    }

    public static class SysNoticeType extends BaseType{
        String url;
        String expires;
        String content;

        /**
         * The resulting item carries only type, id, time, text and url, with no note id or
         * activity attached.
         */
        public NotifyItem converToNotifyItem(){
            NotifyItem item = new NotifyItem();
            item.setType(MessageType.SystemType);
            item.setId(id);
            item.setNotifyTime(create_timestamp);
            item.setContent(content);
            item.setUrl(url);
            return item;
        }

        public String getUrl() {
            return url;
        }

        public String getExpires() {
            return expires;
        }

        public String getContent() {
            return content;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setExpires(String expires) {
            this.expires = expires;
        }

        public void setContent(String content) {
            this.content = content;
        }


        @Override
        public ContentValues toContentValue() {
            // Starts from an empty ContentValues rather than the parent's row, so only these four
            // columns are written.
            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", id);
            // The full object goes into _json, while expires and create_timestamp are repeated as
            // their own columns.
            contentValues.put("_json", getJson());
            contentValues.put("expires", expires);
            contentValues.put("create_timestamp", create_timestamp);
            return contentValues;
        }

    }

    @Override
    public ContentValues toContentValue(){
        // Also built from scratch; msg_to_content_id is saved under the column name to_content_id.
        ContentValues contentValues =new ContentValues();
        contentValues.put("_id", id);
        contentValues.put("_json", getJson());
        contentValues.put("to_content_id",msg_to_content_id);
        contentValues.put("msg_to_user_id",msg_to_user_id);
        contentValues.put("create_timestamp",create_timestamp);
        return contentValues;
    }

    public NotifyItem converToNotifyItem(){
        NotifyItem notifyItem = new NotifyItem();
        notifyItem.setType(type);
        notifyItem.setContent(content);
        notifyItem.setId(id);
        notifyItem.setNotifyTime(create_timestamp);
        notifyItem.setNoteId(msg_to_content_id);
        // May attach a null activity, because converToActivityItem returns null when content or
        // the referenced resource is missing.
        notifyItem.setActivityItem(converToActivityItem());
        return notifyItem;
    }

    public NotifyItem converToMsgNotifyItem(String message){
        NotifyItem notifyItem = new NotifyItem();
        notifyItem.setType(MessageType.MessageSystemType);
        notifyItem.setId(id);
        notifyItem.setNotifyTime(create_timestamp);
        // The type was set to MessageSystemType just above, so the caller's message always becomes
        // the content.
        if(notifyItem.getType()==MessageType.MessageSystemType){
            notifyItem.setContent(message);
        }
        // This message's own content string is reused as the item's url.
        notifyItem.setUrl(content);
        return notifyItem;
    }

    public ActivityItem converToActivityItem(){
        ActivityItem item = new ActivityItem();
        // Returns null if this message's content is null or if the referenced activity or its
        // resource is missing; callers must handle null.
        if(content==null||msg_to_content==null||msg_to_content.getResource()==null){
            return null;
        }
        item.setId(msg_to_content.getId());
        // content_type is set to 1 whatever the resource type is.
        item.setContent_type(1);
        item.setCreate_timestamp(msg_to_content.getCreate_timestamp());
        item.setLast_update_timestamp(msg_to_content.getLast_update_timestamp());
        item.setEvent_happen_datetime(msg_to_content.getEvent_happen_datetime());
        item.setOwner_user_id(msg_to_content.getOwner_user_id());
        // The lover id comes from this message, while the owner user id comes from the referenced
        // activity.
        item.setOwner_lover_id(owner_lover_id);
        item.setUpdate_count(msg_to_content.update_count);
        item.setComments_count(msg_to_content.getComments_count());
        item.setResource_type(msg_to_content.getResource_type());
        item.setDescription(msg_to_content.getResource().getDescription());
        item.setLocationName(msg_to_content.getLocation_name());
        item.setEmotion(msg_to_content.getEmotion());
        // resource type: 1 text, 2 single image, 3/4 media with host/path/length, 5 multiple images
        switch (msg_to_content.getResource_type()){
            case 1:
                item.setContent(msg_to_content.getResource().getContent());
                break;
            case 2:
                ImageItem image = new ImageItem();
                image.setHeight(msg_to_content.getResource().getHeight());
                image.setWidth(msg_to_content.getResource().getWidth());
                image.setHost(ActivityType.getHost(msg_to_content.getResource().getHost()));
                image.setPath(msg_to_content.getResource().getPath());
                ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                imageItems.add(image);
                item.setImages(imageItems);
                break;
            // Cases 3 and 4 copy the same host, path and length; they differ only in the
            // resource_type already set on the item.
            case 3:
                item.setHost(ActivityType.getHost(msg_to_content.getResource().getHost()));
                item.setPath(msg_to_content.getResource().getPath());
                item.setLength(msg_to_content.getResource().getLength());
                break;
            case 4:
                item.setHost(ActivityType.getHost(msg_to_content.getResource().getHost()));
                item.setPath(msg_to_content.getResource().getPath());
                item.setLength(msg_to_content.getResource().getLength());
                break;
            case 5:
                // Each entry becomes its own ImageItem in list order; an empty list yields an
                // empty images list.
                List<ResouceType.ImageType> imageTypes = msg_to_content.getResource().getImages();
                ArrayList<ImageItem> multiImageItems = new ArrayList<>();
                for(int i=0;i<imageTypes.size();i++){
                    ImageItem multiImageItem = new ImageItem();
                    ResouceType.ImageType imageType = imageTypes.get(i);
                    // Sizes arrive as whole pixels.
                    multiImageItem.setWidth(imageType.getWidth());
                    multiImageItem.setHeight(imageType.getHeight());
                    multiImageItem.setHost(ActivityType.getHost(imageType.getHost()));
                    multiImageItem.setPath(imageType.getPath());
                    multiImageItems.add(multiImageItem);
                }
                item.setImages(multiImageItems);
                break;
            // Any other resource type keeps only the shared fields set before the switch.
            default:
                break;
        }
        return item;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }


}
