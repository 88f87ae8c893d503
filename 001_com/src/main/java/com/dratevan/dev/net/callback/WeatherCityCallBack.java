/*
 * Exposes a list of WeatherCityType entries through a getter only; with no setter, nothing in this
 * class ever assigns the field.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.WeatherCityType;

import java.util.ArrayList;

/**
 * Description:
 * 天气卡片的内容
 */
public class WeatherCityCallBack {
    ArrayList<WeatherCityType> weather;

    public ArrayList<WeatherCityType> getWeather() {
        return weather;
    }

}
