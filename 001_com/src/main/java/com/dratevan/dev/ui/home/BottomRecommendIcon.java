/*
 * Pairs a position with an AccountContent. Both are fixed at construction and only exposed through
 * getters.
 */
package com.dratevan.dev.ui.home;

import com.dratevan.dev.network.bean.AccountContent;

/**
 * 底部推荐的icon
 */
public class BottomRecommendIcon {

    /**
     * 当前的位置
     */
    private int position;
    /**
     * 内容
     */
    private AccountContent content;


    /**
     * There are no setters, so a pair never changes after it is created. Neither argument is
     * checked, so content may be null.
     */
    public BottomRecommendIcon(int position,AccountContent content){
        this.position=position;
        this.content=content;
    }

    public int getPosition() {
        return position;
    }

    public AccountContent getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "BottomRecommendIcons{" +
                "position=" + position +
                ", content=" + content +
                '}';
    }
}
