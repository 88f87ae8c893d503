package com.dratevan.dev.parser;

import com.dratevan.dev.persistence.model.CityModel;
import com.dratevan.dev.persistence.model.DistrictModel;
import com.dratevan.dev.persistence.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads province_data.xml: {@code <province name>} holds {@code <city name>} elements, which hold
 * {@code <district name zipcode/>} elements.
 */
public class ProvinceXmlHandler extends DefaultHandler {

    private final List<ProvinceModel> provinceList = new ArrayList<>();
    private List<CityModel> cities;
    private List<DistrictModel> districts;

    public List<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        switch (qName) {
            case "province":
                cities = new ArrayList<>();
                provinceList.add(new ProvinceModel(attributes.getValue("name"), cities));
                break;
            case "city":
                districts = new ArrayList<>();
                cities.add(new CityModel(attributes.getValue("name"), districts));
                break;
            case "district":
                districts.add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
                break;
            default:
                break;
        }
    }
}
