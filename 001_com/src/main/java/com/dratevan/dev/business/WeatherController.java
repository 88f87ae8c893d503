/*
 * Fetches weather for the user's own located cities and the partner's saved cities, and caches the
 * result for 15 minutes in static fields that every instance shares. getWeather checks the fetch
 * timestamp stored in the given AppPreferences and answers from the cache when it can. Otherwise
 * it starts location, and each location update runs _getWeather, which builds the city query and
 * calls the API. Invalid results are turned into null before they are cached. The isRequesting
 * flag stops a second cycle from starting on this instance while one is still running.
 */
package com.dratevan.dev.business;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.dratevan.dev.App;
import com.dratevan.dev.net.callback.Weather;
import com.dratevan.dev.net.callback.WeatherMojiCallBack;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class WeatherController {

    private LocationController mLocationController;

    /**
     * Refresh window in milliseconds: 15 * 60 * 1000 = 900000.
     */
    private static final int MAX_REFRESH_TIME = 15 * 60 * 1000;

    /**
     * Static cache, so a result fetched by one controller also serves every other instance; it
     * holds null when the last result was missing or invalid.
     */
    private static Weather meWeather;

    private static Weather taWeather;

    /**
     * Set when a location-and-fetch cycle starts and cleared only at the end of the result
     * callback.
     */
    private boolean isRequesting = false;

    public WeatherController(Context context) {
        mLocationController = new LocationController(context, App.getInstance().getPersistence());
    }

    public interface WeatherControllerCallback {
        void onWeatherResult(Weather meWeather, Weather taWeather);
    }

    public void stopLocation() {
        this.mLocationController.stopLocation();
    }

    public void getWeather(final AppPreferences loverProfile, final WeatherControllerCallback callback) {
        // A cache hit needs both a fresh timestamp and cached own weather. For example, a fetch 10
        // minutes ago with meWeather set returns the cached pair without locating, and taWeather
        // may be null in that pair.
        if (System.currentTimeMillis() - loverProfile.getLastFetchWeatherTimestampInMilliSeconds() < MAX_REFRESH_TIME
                && meWeather != null) {
            if (callback != null) callback.onWeatherResult(meWeather, taWeather);
        } else {
            // A call made while a cycle is running returns without ever invoking its callback.
            if (isRequesting) {
                return;
            }
            isRequesting = true;
            // The weather request is sent only after a location update arrives.
            this.mLocationController.startLocation(new LocationController.LocationCallBack() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    _getWeather(new WeatherControllerCallback() {
                        @Override
                        public void onWeatherResult(Weather me, Weather ta) {

                            // Invalid entries become null, so they are neither cached nor passed
                            // to the caller.
                            if (me != null && !me.isValid()) {
                                me = null;
                            }

                            if (ta != null && !ta.isValid()) {
                                ta = null;
                            }

                            meWeather = me;
                            taWeather = ta;


                            // The timestamp moves forward only when own weather is valid, so a
                            // missing result leaves the cache stale and the next call fetches
                            // again.
                            if (meWeather != null) {
                                loverProfile.setLastFetchWeatherTimestampInMilliSeconds(System.currentTimeMillis());
                            } else {
                                mLocationController.startLocation(null, false);
                            }
                            if (callback != null)
                                callback.onWeatherResult(meWeather, taWeather);
                            // Cleared after the caller's callback runs, so a callback that calls
                            // getWeather again is rejected.
                            isRequesting = false;
                        }
                    });
                }
            });
        }

    }

    /**
     * Joins own cities and saved partner cities into one comma-separated query, own cities first.
     * The reply's list position then tells which weather is own and which is the partner's.
     */
    private void _getWeather(final WeatherControllerCallback callback) {
        String loveCities = PrefereInfo.loveCities.getValue();
        String myCities = mLocationController.getCities();

        String cities;
        // For example, myCities "A" and loveCities "B" give "A,B".
        if(StringUtil.isNotEmpty(myCities) && StringUtil.isNotEmpty(loveCities)) {

            cities = String.format("%s,%s", myCities, loveCities);
        } else if(StringUtil.isNotEmpty(myCities)) {

            cities = myCities;
        } else if(StringUtil.isNotEmpty(loveCities)) {

            cities = loveCities;
        } else {

            // With neither list set, it reports (null, null) and makes no network call.
            if (callback != null) callback.onWeatherResult(null, null);
            return;
        }
        // An effectively final copy is needed so the anonymous subscriber can read the query.
        final String finalCities = cities;
        App.getInstance().getAppComponent().loveNoteApiServiceV2().getWeather(cities)
                .compose(Transformers.applySchedulers())
                .subscribe(new Consumer<BaseJsonType<WeatherMojiCallBack>>(){

                    @Override
                    public void accept(BaseJsonType<WeatherMojiCallBack> data) throws Exception {
                        List<Weather> result = data.getData().getWeather();
                        if(result != null) {
                            // With two entries, the first is own weather and the second the
                            // partner's, matching the order in the query string.
                            if(result.size() == 2) {
                                Weather meWeather = result.get(0);
                                Weather taWeather = result.get(1);
                                if(callback != null) {
                                    callback.onWeatherResult(meWeather, taWeather);
                                }
                            } else if(result.size() == 1) {
                                Weather weather = result.get(0);
                                // 有可能是我的城市天气也有可能是他的 根据请求顺序区分一下
                                if(finalCities.equals(myCities)) {

                                    if (callback != null) callback.onWeatherResult(weather, null);
                                } else {

                                    if (callback != null) callback.onWeatherResult(null, weather);
                                }
                            } else {

                                // An empty list, or one with more than two entries, yields no
                                // weather at all.
                                if (callback != null) callback.onWeatherResult(null, null);
                            }
                        } else {
                            if (callback != null) callback.onWeatherResult(null, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are reported as no result.
                        if (callback != null) callback.onWeatherResult(null, null);
                    }
                });

    }
}
