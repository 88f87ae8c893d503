/*
 * Holds a leaderboard payload: the current user's rank entry plus a list of top-ranked entries,
 * both exposed as public fields for whoever fills them.
 */
package com.dratevan.dev.persistence.type;

import java.util.ArrayList;

public class AiyaLeaderBoardType extends AiyaBaseType {
    public UserRank user_rank;
    public ArrayList<AiyaLeaderBoard> top_rank_list;

    /**
     * Every field is a String, including total_credit and order, so sorting or arithmetic on them
     * needs parsing first.
     */
    public static class UserRank{
        public String avatar_path;
        public String user_id;
        public String avatar_height;
        public String avatar_width;
        public String avatar_host;
        public String total_credit;
        public String full_username;
        public String order;

        @Override
        public String toString() {
            // The printed label reads "AiyaLeaderBoard" rather than the nested class name, so log
            // searches should use that label.
            return "AiyaLeaderBoard{" +
                        "avatar_path='" + avatar_path + '\'' +
                        ", user_id='" + user_id + '\'' +
                        ", avatar_height='" + avatar_height + '\'' +
                        ", avatar_width='" + avatar_width + '\'' +
                        ", avatar_host='" + avatar_host + '\'' +
                        ", total_credit='" + total_credit + '\'' +
                        ", full_username='" + full_username + '\'' +
                        ", order='" + order + '\'' +
                        '}';
        }
    }

}
