package com.dratevan.dev.persistence.bean.common;

/**
 * The codes are explicit and skip 6. Use getType(), not ordinal(), where a number is stored.
 */
public enum CacheType {
    FindCacheType(0),
    BannerCacheType(1),
    RecommendPostCacheType(2),
    FavoriteSysgenType(3),
    ActivityType(4),
    BlockCacheType(5),
    CustomImageViewerCacheType(7),
    ExpressionJson(8),
    PostsCacheType(9);


    private CacheType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    private int type;


}
