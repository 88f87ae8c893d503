/*
 * Carries a list of DatingWhereBannersType entries through a getter and setter; the getter returns
 * the stored list reference itself, which starts null.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.DatingWhereBannersType;

import java.util.ArrayList;

public class DatingWhereBannerCallBack {

    ArrayList<DatingWhereBannersType> banners;

    public ArrayList<DatingWhereBannersType> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<DatingWhereBannersType> banners) {
        this.banners = banners;
    }
}
