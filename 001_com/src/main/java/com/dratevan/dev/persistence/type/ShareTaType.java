package com.dratevan.dev.persistence.type;

/**
 * A link shared to the partner in chat: title, description, icon, where it comes from (type 1 a
 * community post, 2 a dating guide, which then rides along as extra). receivedMsgId is the id of
 * the chat message that carried it.
 */
public class ShareTaType {
    private String url;
    private String desc;
    private String title;
    private String icon;
    private String source;
    private int type;
    private DatingWhereGuidesType extra;
    private String receivedMsgId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DatingWhereGuidesType getExtra() {
        return extra;
    }

    public void setExtra(DatingWhereGuidesType extra) {
        this.extra = extra;
    }

    public String getReceivedMsgId() {
        return receivedMsgId;
    }
}
