/*
 * Holds the response payload whose weather list WeatherController reads by position.
 */
package com.dratevan.dev.net.callback;

import java.util.List;

public class WeatherMojiCallBack {

    List<Weather> weather;

    public List<Weather> getWeather() {
        return weather;
    }
}
