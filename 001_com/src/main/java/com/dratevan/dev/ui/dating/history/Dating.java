/*
 * Holds one dating record as a mutable bean: creator, times, status, themes, place, text, images
 * and an optional linked guide. DatingItemView fills a list row from these fields and turns the
 * whole object into JSON with a default Gson when opening the edit screen, so the field names
 * become the JSON keys. Equality and hashing rest on datingId alone.
 */
package com.dratevan.dev.ui.dating.history;

import com.dratevan.dev.persistence.type.ResouceType;

import java.util.List;

public class Dating {

    private int datingId;
    private long createTime;
    private int userId;
    private int status;
    /**
     * Comma-separated theme ids. DatingItemView splits on commas, trims each part and parses it as
     * an int index into its theme name array, so every part must be a number inside that array.
     */
    private String themeIds;
    private String address;
    /**
     * Appointment time in seconds: DatingItemView multiplies it by 1000 before building a Date.
     */
    private long appointTime;
    private String description;
    private String content;
    private List<ResouceType.ImageType> images;
    private int sourceType;
    private int commentCount;
    private GuideDating guideDating;

    public Dating() {
    }

    public int getDatingId() {
        return datingId;
    }

    public void setDatingId(int datingId) {
        this.datingId = datingId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThemeIds() {
        return themeIds;
    }

    public void setThemeIds(String themeIds) {
        this.themeIds = themeIds;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(long appointTime) {
        this.appointTime = appointTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ResouceType.ImageType> getImages() {
        return images;
    }

    public void setImages(List<ResouceType.ImageType> images) {
        this.images = images;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public GuideDating getGuideDating() {
        return guideDating;
    }

    public void setGuideDating(GuideDating guideDating) {
        this.guideDating = guideDating;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares the exact runtime class, so a subclass instance never equals a Dating, even
        // with the same datingId.
        if (obj == null || obj.getClass() != Dating.class) {
            return false;
        }
        return ((Dating) obj).datingId == datingId;
    }

    @Override
    public int hashCode() {
        return datingId;
    }
}
