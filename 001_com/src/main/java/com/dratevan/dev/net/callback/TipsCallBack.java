/*
 * Holds a single tips string behind a getter and setter; it starts null.
 */
package com.dratevan.dev.net.callback;

/**
 * Description:
 * 心情卡片的内容
 */
public class TipsCallBack {
    String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
