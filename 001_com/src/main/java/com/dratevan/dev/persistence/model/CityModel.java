package com.dratevan.dev.persistence.model;

import java.util.List;

/** A city and its districts, as read from province_data.xml. */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList;

    public CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
