package com.dratevan.dev.ui.dating;

/**
 * Codes follow declaration order 0 to 11, but code is fixed per constant. Reordering constants
 * changes ordinal() and leaves code alone.
 */
public enum DatingCategory {

    other(0),       //  其他
    eat(1),         //  餐饮
    film(2),        //  电影
    sports(3),      //  运动
    shopping(4),    //  购物
    travel(5),      //  出行
    cook(6),        //  做饭
    tour(7),        //  游玩
    k_song(8),      //  K 歌
    exhibition(9),  //  展览
    study(10),      //  学习
    love(11),       //  开房
    ;
    public final int code;

    DatingCategory(int code) {
        this.code = code;
    }
}
