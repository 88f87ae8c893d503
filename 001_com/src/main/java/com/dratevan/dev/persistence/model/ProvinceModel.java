package com.dratevan.dev.persistence.model;

import java.util.List;

/** A province and its cities, as read from province_data.xml. */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
