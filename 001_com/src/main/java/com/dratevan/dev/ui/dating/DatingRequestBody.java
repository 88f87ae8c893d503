package com.dratevan.dev.ui.dating;

/**
 * The body that records an accepted date (postUserDating, declared as DatingPostBody, so only DatingPostBody's
 * fields travel): the place goes in address, the time in time, the words in title, the themes in themes, the
 * guide's picture and place in image and place. The guide's title and id have no field there and stay behind.
 */
public class DatingRequestBody extends DatingPostBody {
    String guide_title;
    int guide_id;

    public void setDating_time(long dating_time) {
        setTime(dating_time);
    }

    public void setRemark(String remark) {
        setTitle(remark);
    }

    public void setTheme(String theme) {
        setThemes(theme);
    }

    public void setGuide_image(String guide_image) {
        setImage(guide_image);
    }

    public void setGuide_title(String guide_title) {
        this.guide_title = guide_title;
    }

    public void setGuide_where(String guide_where) {
        setPlace(guide_where);
    }

    public void setGuide_id(int guide_id) {
        this.guide_id = guide_id;
    }
}
