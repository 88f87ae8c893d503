/*
 * Plain holder for a share target's name, icon source id, icon URL and id. Each field has one
 * getter and one setter, there is no other logic, and unlike the other types it does not extend
 * BaseType.
 */
package com.dratevan.dev.persistence.type;

public class ShareIconType {
    String ShareName;
    public String getShareName() {
        return ShareName;
    }

    public void setShareName(String shareName) {
        ShareName = shareName;
    }

    public int getShareIconSourceId() {
        return ShareIconSourceId;
    }

    public void setShareIconSourceId(int shareIconSourceId) {
        ShareIconSourceId = shareIconSourceId;
    }

    public String getShareIconUrl() {
        return ShareIconUrl;
    }

    public void setShareIconUrl(String shareIconUrl) {
        ShareIconUrl = shareIconUrl;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    int	   ShareIconSourceId;
    String ShareIconUrl;
    String id;
}
