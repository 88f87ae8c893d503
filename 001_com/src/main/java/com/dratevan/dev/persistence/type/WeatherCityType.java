package com.dratevan.dev.persistence.type;

public class WeatherCityType {
}
