/*
 * Note being written or edited, carrying its text, media path, length, resources, location,
 * emotion, times and local and server ids; toDraftContentValues turns it into a drafts row.
 * isEditingNote and isDraft judge from a positive id or draft_id whether the note edits an
 * existing one or is stored as a draft. isMakeChange compares two notes field by field according
 * to resource_type. hasResources is true for the same four resource types for which that
 * comparison checks descriptions.
 */
package com.dratevan.dev.persistence.type;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;

import java.io.Serializable;
import java.util.ArrayList;

public class PostNoteType implements Serializable {
    public final static String Key = "PostNoteType";
    private String path;//文件路径
    private int note_type;//日志类型
    private String content;//日志文件内容
    private int length;//长度
    private String description;
    private int resource_type;//资源类型
    private long event_happen_datetime;//事件发生时间
    private long create_timestamp;//创建时间
    private int owner_user_id;
    /**
     * id and draft_id are independent: a positive id marks an edit of an existing note, a positive
     * draft_id marks a stored draft, and both can hold at once.
     */
    private int id;//编辑笔记id
    private int draft_id;//草稿id
    private long newnoteId;//新笔记本地id
    private String videoPath;//视频路径
    private String videoThumb;
    private String location,location_name;
    /**
     * Included in the draft JSON, since toDraftContentValues serializes every non-static field.
     */
    private ArrayList<MultiChooserImageItem> multiImageItems;
    private int emotion;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setEmotion(int emotion){
        this.emotion = emotion;
    }

    public int getEmotion() {
        return emotion;
    }

    public String getLocation() {
        return location;
    }

    public String getLocation_name() {
        return location_name;
    }

    /**
     * Returns true only when comparison has the same note type, resource type and emotion, the
     * same event time when note_type is 20, and matching resource fields. Those fields are content
     * for resource type 1, description for 2 and 5, and description, path and length for 3 and 4.
     * Any other resource type returns false even for identical notes. For example, two type-3
     * notes that differ only in length give false.
     */
    public boolean isMakeChange(PostNoteType comparison) {
        if (note_type != comparison.getNote_type()) {
            return false;
        }
        if (resource_type != comparison.getResource_type()) {
            return false;
        }
        if (note_type != comparison.getNote_type()) {
            return false;
        }

        //emotion change
        if (emotion != comparison.getEmotion()) {
            return false;
        }

        if (note_type == 20) {
            if (event_happen_datetime != comparison.getEvent_happen_datetime()) {
                return false;
            }
        }

        // The type-specific fields are read from this object first, so the field each case calls
        // equals on must be non-null here.
        switch (resource_type) {

            case 1:
                if (!content.equals(comparison.getContent())) {
                    return false;
                }
                return true;

            // Case 2 has no body and falls through to case 5, so both compare only the
            // description; case 3 falls through to 4 in the same way.
            case 2:

            case 5:
                if (!description.equals(comparison.getDescription())) {
                    return false;
                }
                return true;

            case 3:

            case 4:
                if (!description.equals(comparison.getDescription())
                        || !path.equals(comparison.getPath())
                        || length != comparison.getLength()) {
                    return false;
                }
                return true;
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * An id of 0, the default, or below counts as a new note.
     */
    public boolean isEditingNote(){
        return id > 0;
    }

    public int getDraft_id() {
        return draft_id;
    }

    public void setDraft_id(int draft_id) {
        this.draft_id = draft_id;
    }

    public long getNewnoteId() {
        return newnoteId;
    }

    public void setNewnoteId(long newnoteId) {
        this.newnoteId = newnoteId;
    }

    /**
     * A draft_id of 0, the default, means the note is not a draft.
     */
    public boolean isDraft(){
        return draft_id > 0;
    }

    public int getNote_type() {
        return note_type;
    }

    public String getContent() {
        return content;
    }

    public int getLength() {
        return length;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<MultiChooserImageItem> getMultiChooserImageItems(){
        return multiImageItems;
    }


    public void setPath(String path) {
        this.path = path;
    }

    public void setMultiChooserImageItems(ArrayList<MultiChooserImageItem> multiImageItems){
        this.multiImageItems = multiImageItems;
    }

    public long getEvent_happen_datetime() {
        return event_happen_datetime;
    }

    public int getResource_type() {
        return resource_type;
    }

    public String getDescription() {
        return description;
    }

    public long getCreate_timestamp() {
        return create_timestamp;
    }

    public int getOwner_user_id() {
        return owner_user_id;
    }

    public void setNote_type(int note_type) {
        this.note_type = note_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setEvent_happen_datetime(long event_happen_datetime) {
        this.event_happen_datetime = event_happen_datetime;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreate_timestamp(long create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public void setVideoThumb(String firstFramePath) {
        this.videoThumb = firstFramePath;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setOwner_user_id(int owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

    /**
     * True for resource types 2, 3, 4 and 5; type 1 and any other value give false.
     */
    public boolean hasResources(){
       return (resource_type == 2 ||
               resource_type == 5 ||
               resource_type == 3 ||
               resource_type == 4);
    }

    /**
     * Builds a drafts row whose _id comes from draft_id, not id. Without _id, the insert creates a
     * new row. With _id, CONFLICT_REPLACE overwrites the row that has that id.
     */
    public ContentValues toDraftContentValues() {
        ContentValues result = new ContentValues();
        Gson gson = new Gson();
        // A draft_id of 0 leaves _id out, so SQLite assigns a new id, which the provider's insert
        // returns at the end of its URI.
        if (draft_id != 0) {
            result.put("_id", draft_id);
        }
        // The whole object, ids included, goes into _json, built with a fresh Gson on each call.
        result.put("_json", gson.toJson(this));
        // The owner and the creation time also get their own columns beside the JSON copy.
        result.put("owner_user_id", getOwner_user_id());
        result.put("create_timestamp", getCreate_timestamp());
        return result;
    }

}
