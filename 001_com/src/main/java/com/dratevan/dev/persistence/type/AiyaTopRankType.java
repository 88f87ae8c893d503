package com.dratevan.dev.persistence.type;

/**
 * Height, width and credit are held as String, while gender and order are int even though the
 * notes allow a string form. Whatever fills these must supply values of the declared types.
 */
public class AiyaTopRankType {

    // 用户头像 否
    // avatar_path String | null
    public String avatar_path;

    // 用户ID 否
    // user_id number | string
    public String user_id;

    // 头像图片资源的高
    // avatar_height number
    public String avatar_height;
    // 头像图片资源的宽
    // avatar_width number
    public String avatar_width;
    // 性别
    // gender number | string
    public int gender;

    // 头像资源域名
    // avatar_host String | null

    public String avatar_host;
    // 生存总龙币
    // total_credit String

    public String total_credit;

    // 用户名
    // full_username string

    public String full_username;

    // 排名
    // order String | Number
    public int order;

    /**
     * Null strings print as the text null, and gender is quoted although it is an int.
     */
    @Override
    public String toString() {
        return "AiyaTopRankType{" +
                "avatar_path='" + avatar_path + '\'' +
                ", user_id='" + user_id + '\'' +
                ", avatar_height='" + avatar_height + '\'' +
                ", avatar_width='" + avatar_width + '\'' +
                ", gender='" + gender + '\'' +
                ", avatar_host='" + avatar_host + '\'' +
                ", total_credit='" + total_credit + '\'' +
                ", full_username='" + full_username + '\'' +
                ", order=" + order +
                '}';
    }
}
