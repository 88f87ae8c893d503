/*
 * Bundles three independent lists (banners, cities and types), each with a plain getter and setter
 * that pass the reference through. The lists are not linked: nothing requires them to have equal
 * lengths or aligned positions, and each stays null until set.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.DatingWhereBannersType;
import com.dratevan.dev.persistence.type.DatingWhereCitiesType;
import com.dratevan.dev.persistence.type.DatingWhereTypesType;

import java.util.List;

public class DatingWhereListCallBack {
    List<DatingWhereBannersType> banners;
    List<DatingWhereCitiesType> cities;
    List<DatingWhereTypesType> types;

    public List<DatingWhereBannersType> getBanners() {
        return banners;
    }

    public void setBanners(List<DatingWhereBannersType> banners) {
        this.banners = banners;
    }

    public List<DatingWhereCitiesType> getCities() {
        return cities;
    }

    public void setCities(List<DatingWhereCitiesType> cities) {
        this.cities = cities;
    }

    public List<DatingWhereTypesType> getTypes() {
        return types;
    }

    public void setTypes(List<DatingWhereTypesType> types) {
        this.types = types;
    }
}
