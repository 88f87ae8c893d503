package com.dratevan.dev.net.callback;

import android.text.TextUtils;

/**
 * One city's weather from the weather API (WeatherMojiCallBack.weather): city name, icon resource
 * name and temperature.
 */
public class Weather {

    String citynamecn;
    String icon;
    String temp;

    public String getCitynamecn() {
        return citynamecn;
    }

    public String getIcon() {
        return icon;
    }

    public String getTemp() {
        return temp;
    }

    /**
     * A weather is shown only when it names its city and has a temperature.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(citynamecn) && !TextUtils.isEmpty(temp);
    }
}
