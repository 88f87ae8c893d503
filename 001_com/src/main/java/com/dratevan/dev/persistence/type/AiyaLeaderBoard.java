/*
 * Plain holder for one leaderboard entry; every value, sizes and credit included, is kept as a
 * String.
 */
package com.dratevan.dev.persistence.type;

public class AiyaLeaderBoard {
    public String avatar_path;
    public String user_id;
    public String avatar_height;
    public String avatar_width;
    public String avatar_host;
    /**
     * Kept as text, so sorting or adding credits first needs the string parsed into a number.
     */
    public String total_credit;
    public String full_username;

    @Override
    public String toString() {
        // Prints all seven fields in declaration order, with each value quoted.
        return "AiyaLeaderBoard{" +
                "avatar_path='" + avatar_path + '\'' +
                ", user_id='" + user_id + '\'' +
                ", avatar_height='" + avatar_height + '\'' +
                ", avatar_width='" + avatar_width + '\'' +
                ", avatar_host='" + avatar_host + '\'' +
                ", total_credit='" + total_credit + '\'' +
                ", full_username='" + full_username + '\'' +
                '}';
    }
}
