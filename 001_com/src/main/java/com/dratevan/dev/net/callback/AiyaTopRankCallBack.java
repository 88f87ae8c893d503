/*
 * Carries a list of top-rank entries plus a single AiyaUserRank; both fields have getters only and
 * stay null until filled.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.AiyaTopRankType;
import com.dratevan.dev.persistence.type.AiyaUserRank;

import java.util.List;

public class AiyaTopRankCallBack {

    List<AiyaTopRankType> top_rank_list;

    AiyaUserRank user_rank;

    public List<AiyaTopRankType> getTop_rank_list() {
        return top_rank_list;
    }

    public AiyaUserRank getUser_rank() {
        return user_rank;
    }
}
