package com.dratevan.dev.ui.dating;

/**
 * The body that records an accepted date (postUserDating): the place goes in address, the rest under the keys
 * below; the guide fields are set only when the date was made from a guide.
 */
public class DatingRequestBody extends DatingPostBody {
    long dating_time;
    String remark;
    String theme;
    String guide_image;
    String guide_title;
    String guide_where;
    int guide_id;

    public void setDating_time(long dating_time) {
        this.dating_time = dating_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setGuide_image(String guide_image) {
        this.guide_image = guide_image;
    }

    public void setGuide_title(String guide_title) {
        this.guide_title = guide_title;
    }

    public void setGuide_where(String guide_where) {
        this.guide_where = guide_where;
    }

    public void setGuide_id(int guide_id) {
        this.guide_id = guide_id;
    }
}
