package com.dratevan.dev.persistence.type;

/**
 * Every value is held as String, including the numeric height, width and rank.
 */
public class AiyaUserRank {

    //头像 否 null | cdn 尺寸控制路径
    public String avatar_path;

    //用户ID 否 number | string
    public String user_id;

    //头像图片资源的高 否 number
    public String avatar_height;

    //头像图片资源的宽 否 number
    public String avatar_width;

    //头像资源域名 否 null 或者 数据接口传
    public String avatar_host;

    //生存总龙币 否 String
    public String total_credit;

    //用户名 否 String
    public String full_username;

    //排名 否 String | Number
    public String order_str;

    @Override
    public String toString() {
        // Log output uses the label AiyaLeaderBoard and prints order_str under the key order.
        return "AiyaLeaderBoard{" +
                "avatar_path='" + avatar_path + '\'' +
                ", user_id='" + user_id + '\'' +
                ", avatar_height='" + avatar_height + '\'' +
                ", avatar_width='" + avatar_width + '\'' +
                ", avatar_host='" + avatar_host + '\'' +
                ", total_credit='" + total_credit + '\'' +
                ", full_username='" + full_username + '\'' +
                ", order='" + order_str + '\'' +
                '}';
    }
}
