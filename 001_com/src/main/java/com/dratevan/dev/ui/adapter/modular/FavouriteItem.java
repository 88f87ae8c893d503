package com.dratevan.dev.ui.adapter.modular;

import com.dratevan.dev.persistence.type.FavouriteType;

import java.io.Serializable;
import java.util.List;

/**
 * One anniversary ("favourite") as the lists show it: the fields of a FavouriteType plus the day
 * count from today (countNum) and the texts made from it. The content is the favourite's
 * description, read under the names the lists use (content, favouriteContent, title, description).
 */
public class FavouriteItem implements Serializable {

    private int id;
    private String date;
    private String content;
    private int type;
    private int ownerUserId;
    private List<Integer> sysFavIds;
    private int iconType;
    private String bgUrl;
    private int fontStyle = -1;
    /** 0 solar, 1 lunar (the server's date_type). */
    private int dateType;
    private int countNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public String getFavouriteContent() {
        return content;
    }

    public void setFavouriteContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return content;
    }

    public void setDescription(String description) {
        this.content = description;
    }

    public String getTitle() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFavouriteType() {
        return type;
    }

    public void setFavouriteType(int type) {
        this.type = type;
    }

    public int getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(int ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public List<Integer> getSysFavIds() {
        return sysFavIds;
    }

    public void setSysFavIds(List<Integer> sysFavIds) {
        this.sysFavIds = sysFavIds;
    }

    public void setSys_fav_ids(List<Integer> sysFavIds) {
        this.sysFavIds = sysFavIds;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getIcon_type() {
        return iconType;
    }

    public void setIcon_type(int iconType) {
        this.iconType = iconType;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getBg_url() {
        return bgUrl;
    }

    public void setBg_url(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    /** The background picture of the list's top item. */
    public String getImageUrl() {
        return bgUrl;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public int getCalendarType() {
        return dateType;
    }

    /** 1-based index into MarkStyle: the font style, style 1 when none was picked. */
    public int getMarkStyle() {
        return fontStyle > 0 ? fontStyle : 1;
    }

    /** Days from today to the date: positive ahead, negative past, 0 today. */
    public int getCountNum() {
        return countNum;
    }

    /** Works out countNum from the date as FavouriteType does; an unparsable date keeps it. */
    public void setCountNum() {
        FavouriteType t = toFavouriteType();
        t.setCountNum();
        countNum = t.getCountNum();
    }

    /** "就是" for today, "已经" for a past date, "还有" for one ahead. */
    public String getCountText() {
        return countNum == 0 ? "就是" : countNum < 0 ? "已经" : "还有";
    }

    /** "今天", or the number of days, e.g. -3 gives "3天". */
    public String getDayText() {
        return countNum == 0 ? "今天" : Math.abs(countNum) + "天";
    }

    public String getNotifyText() {
        return getCountText();
    }

    public String getPreStr() {
        return getCountText();
    }

    public String getCountStr() {
        return getDayText();
    }

    public FavouriteType toFavouriteType() {
        FavouriteType t = new FavouriteType();
        t.setId(id);
        t.setData(date);
        t.setDescription(content);
        t.setType(type);
        t.setOwner_user_id(ownerUserId);
        t.setSys_fav_ids(sysFavIds);
        t.setIcon_type(iconType);
        t.setBg_url(bgUrl);
        t.setFontStyle(fontStyle);
        t.setDateType(dateType);
        return t;
    }
}
