/*
 * Gets a one-shot device position from the AMap location client, saves it to AppPreferences, keeps
 * a formatted copy in memory and posts it to the loveNoteApiServiceV2 service. startLocation with
 * a callback decides whether a new fix is needed. The no-argument startLocation then builds the
 * client and options on demand and starts them. onLocationChanged handles the result, hands it
 * once to the pending callback, clears that callback and tears down the client, so each request
 * ends after one fix.
 */
package com.dratevan.dev.business;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dratevan.dev.App;
import com.dratevan.dev.contextutil.Optional;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.lib.location.Location;
import com.dratevan.dev.net.bean.LoverLoc;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import java.text.DecimalFormat;

public class LocationController implements AMapLocationListener {

    /**
     * Created on demand by startLocation() and destroyed and nulled by stopLocation(), so each
     * request builds a fresh client.
     */
    private AMapLocationClient aMapLocationClient = null;

    private AMapLocationClientOption mLocationOption = null;

    /**
     * This is the callback for the current request. While it is non-null, requests that are not
     * forced are ignored, and it is cleared after one delivery.
     */
    private LocationCallBack locationCallBack;

    /**
     * This in-memory copy belongs to this instance only. Its cities stay null until a fix with
     * both a province and a city arrives, and until then the freshness check in startLocation
     * never passes.
     */
    private MyLocation dataLocation = new MyLocation();

    Context context;

    AppPreferences preferences;

    /**
     * Fifteen minutes in milliseconds: 1000 * 60 * 15 = 900000.
     */
    private static final int MAX_REFRESH_TIME = 1000 * 60 * 15;


    public LocationController(Context context, AppPreferences preferences, AMapLocationClientOption option) {
        this.context = context;
        this.mLocationOption = option;
        this.preferences = preferences;
    }

    public LocationController(Context context, AppPreferences preferences) {
        this(context, preferences, null);
    }


    public void startLocation(LocationCallBack locationCallBack, boolean forceRefresh) {


        // The timestamp comes from shared preferences, but cities comes from this instance. For
        // example, a fetch 10 minutes ago with cities set and forceRefresh false returns here, and
        // the callback is never called.
        if (System.currentTimeMillis() - preferences.getLastFetchLocationTimestampInMilliSeconds() < MAX_REFRESH_TIME && StringUtil.isNotEmpty(dataLocation.getCities()) && !forceRefresh) {
            return;
        }

        // A request that is not forced, made while another is still pending, is dropped along with
        // its callback. A forced request replaces the pending callback.
        if (this.locationCallBack == null || forceRefresh
                ) {
            this.locationCallBack = locationCallBack;
            startLocation();
        }
    }

    /**
     * 单次强制拿取
     */
    public void startLocation(LocationCallBack locationCallBack) {
        // Passes true, so it bypasses both the freshness check and any pending callback.
        startLocation(locationCallBack, true);
    }


    /**
     * When called directly, no callback is set, so the fix is only stored and posted.
     */
    public void startLocation() {

        if (aMapLocationClient == null) {
            aMapLocationClient = new AMapLocationClient(App.getInstance());
            aMapLocationClient.setLocationListener(this);
        }


        // The defaults apply only when the constructor got no option; once built, they are kept
        // for later calls.
        if (mLocationOption == null) {
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式，Battery_Saving为低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(true);
            //设置是否强制刷新WIFI
            mLocationOption.setWifiActiveScan(true);
            //设置是否允许模拟位置
            mLocationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
        }

        aMapLocationClient.setLocationOption(mLocationOption);
        aMapLocationClient.startLocation();//启动定位
    }

    public void stopLocation() {
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            // onDestroy releases the client, so the field must be nulled to force a new client on
            // the next start.
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location or a nonzero error code skips all storing and posting, but the callback
        // is still called with that location and the client is still stopped.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。

                String address =
                        aMapLocation.getProvince() +
                                aMapLocation.getCity() +
                                aMapLocation.getDistrict() +
                                aMapLocation.getStreet();
                // 存储一份个人的
                Location location = new Location(
                        aMapLocation.getLatitude(),
                        aMapLocation.getLongitude(),
                        aMapLocation.getProvince(),
                        aMapLocation.getCity(),
                        address);

                City city = new City(
                        aMapLocation.getCity(),
                        aMapLocation.getLatitude(),
                        aMapLocation.getLongitude(),
                        aMapLocation.getCityCode());

                // The raw location and city are saved even when the province or city name is
                // empty; the formatted copy below needs both names.
                preferences.setLocation(aMapLocation);

                preferences.setLocationCity(city);


                DecimalFormat df = new DecimalFormat("0.000000");

                Double latitude = aMapLocation.getLatitude();//获取纬度
                Double longitude = aMapLocation.getLongitude();//获取经度

                // Six decimals joined by a colon; for example, 31.2304 and 121.4737 become
                // 31.230400:121.473700.
                String latLong = df.format(latitude) + ":" + df.format(longitude);//存入缓存
                String province = aMapLocation.getProvince();
                String cityName = aMapLocation.getCity();
                if (StringUtil.isNotEmpty(province) && StringUtil.isNotEmpty(cityName)) {
                String cities = province + ":" + cityName;

                // Strips the listed administrative suffixes from both parts, leaving a short
                // province:city pair.
                cities = cities.replaceAll("省|市|县|自治区|壮族|回族|维吾尔|特别行政区|生产建设兵团|自治区", "");
                MyLog.e("city--->" + cities);
                MyLog.e("latLong--->" + latLong);

                dataLocation.setLocation(latLong);

                dataLocation.setCities(cities);

                // The timestamp is updated only on a fix with both names, so incomplete fixes do
                // not delay the next fetch.
                preferences.setLastFetchLocationTimestampInMilliSeconds(System.currentTimeMillis());

                // 记录服务器的
                LoverLoc loverLoc = new LoverLoc();
                loverLoc.setCity(cities);
                loverLoc.setLocation(latLong);
                loverLoc.setAddress(address);
                loverLoc.setHide(false);

                // Fire-and-forget: this class never reads the reply.
                App.getInstance()
                        .getAppComponent()
                        .loveNoteApiServiceV2()
                        .postLoverLoc(loverLoc)
                        .compose(RxSchedulers2.applySchedulers())
                        .subscribe(new RxActions<>());
                }

            }
        }
        // Clearing the callback lets the next startLocation that is not forced run again.
        if (locationCallBack != null) {
            locationCallBack.onLocationChanged(aMapLocation);
            locationCallBack = null;
        }
        // Stopping after every result, whether success or failure, means each start delivers at
        // most one fix here.
        stopLocation();
    }

    public String getLocation() {
        return dataLocation.getLocation();
    }

    String getCities() {
        return dataLocation.getCities();
    }

    public interface LocationCallBack {
        void onLocationChanged(AMapLocation aMapLocation);
    }


    /**
     * Holds the formatted latLong and province:city strings; both stay null until the first
     * complete fix.
     */
    public static class MyLocation {
        String location;
        String cities;

        MyLocation() {

        }

        String getLocation() {
            return location;
        }

        void setLocation(String location) {
            this.location = location;
        }

        String getCities() {
            return cities;
        }

        void setCities(String cities) {
            this.cities = cities;
        }
    }
}
