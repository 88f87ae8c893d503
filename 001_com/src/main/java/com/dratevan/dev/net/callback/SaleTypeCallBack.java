/*
 * Holds a list of DiscoverCategorysCallBack.Good; TEJIA, REMAI and NEW are the int codes 1, 2 and
 * 3, which nothing in this class reads.
 */
package com.dratevan.dev.net.callback;

import java.util.List;

public class SaleTypeCallBack {
    public static final int TEJIA = 1;
    public static final int REMAI = 2;
    public static final int NEW = 3;

    public List<DiscoverCategorysCallBack.Good> goods;

    public List<DiscoverCategorysCallBack.Good> getGoods() {
        return goods;
    }

    public void setGoods(List<DiscoverCategorysCallBack.Good> goods) {
        this.goods = goods;
    }
}
