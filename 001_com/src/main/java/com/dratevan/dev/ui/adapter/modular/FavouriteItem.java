package com.dratevan.dev.ui.adapter.modular;

import com.dratevan.dev.persistence.type.FavouriteType;

import java.util.List;

/**
 * A favourite (anniversary) as the lists show it: the fields of {@link FavouriteType} under the
 * names the list screens use, and the days from today to its date ({@link #setCountNum()}).
 */
public class FavouriteItem {

    private int id;
    private String date;
    private String description;
    private int ownerUserId;
    /** The repeat type: 20 once, 50 weekly, 51 monthly, 53 yearly. */
    private int type;
    /** The calendar of the date: 0 solar, 1 lunar. */
    private int dateType;
    private List<Integer> sysFavIds;
    private int iconType;
    private String bgUrl;
    private int fontStyle = -1;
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

    public String getFavouriteContent() {
        return description;
    }

    public void setFavouriteContent(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return description;
    }

    public String getTitle() {
        return description;
    }

    public void setOwnerUserId(int ownerUserId) {
        this.ownerUserId = ownerUserId;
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

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public int getCalendarType() {
        return dateType;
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

    public int getIcon_type() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setIcon_type(int iconType) {
        this.iconType = iconType;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getBg_url() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setBg_url(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    /** The ticker's mark style, 1-based like the font style it is kept in; 1 when none is set. */
    public int getMarkStyle() {
        return fontStyle < 1 ? 1 : fontStyle;
    }

    public int getCountNum() {
        return countNum;
    }

    /** Days from today to the date: positive ahead, negative past (as FavouriteType.setCountNum). */
    public void setCountNum() {
        FavouriteType favouriteType = toFavouriteType();
        favouriteType.setCountNum();
        countNum = favouriteType.getCountNum();
    }

    /** The word before the day count: still to come, already past, or today. */
    public String getNotifyText() {
        if (countNum > 0) {
            return "还有";
        }
        return countNum < 0 ? "已经" : "就是";
    }

    public FavouriteType toFavouriteType() {
        FavouriteType favouriteType = new FavouriteType();
        favouriteType.setId(id);
        favouriteType.date = date;
        favouriteType.description = description;
        favouriteType.owner_user_id = ownerUserId;
        favouriteType.type = type;
        favouriteType.date_type = dateType;
        favouriteType.sys_fav_ids = sysFavIds;
        favouriteType.icon_type = iconType;
        favouriteType.bg_url = bgUrl;
        favouriteType.font_style = fontStyle;
        return favouriteType;
    }
}
