/*
 * Builds AMap static-map image URLs for a coordinate and downloads one into a timestamped PNG file
 * with Ion, reporting through DownLoadImageListener. It also formats an AMapLocation as a single
 * log line.
 */
package com.dratevan.dev.util;

import com.amap.api.location.AMapLocation;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dratevan.dev.App;
import com.dratevan.dev.icon.FileUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 地图工具类
 */

public class MapUtil {
    private static final int ZOOM = 15;

    /**
     * Longitude comes before latitude in both the location and the marker, and the size is written
     * as width*height.
     */
    public static String getImageUrl(double latitude, double longitude, int width, int height) {
        return "http://restapi.amap.com/v3/staticmap?location=" + longitude + "," + latitude + "&zoom=" + ZOOM + "&size=" + width + "*" + height + "&markers=mid,,:" + longitude + "," + latitude + "&key=YOUR_AMAP_KEY";
    }

    /**
     * Defaults to a 90 by 60 image.
     */
    public static String getImageUrl(double latitude, double longitude) {
        return getImageUrl(latitude,longitude,90,60);
    }

    public static void downloadMapShot(double latitude, double longitude, int width, int height, final DownLoadImageListener listener) {
        String url = getImageUrl(latitude, longitude, width, height);
        // The name is precise to the second, for example location_20200501123000.png, so two
        // downloads in the same second get the same name.
        final File file = FileUtils2.createFile("location_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png");
        Ion.with(App.getInstance()).load(url)
                .write(file)
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File result) {
                        if (e != null) {
                            listener.onFail();
                        } else {
                            listener.onSucess(file.getAbsolutePath());
                        }
                    }
                });
    }

    /** One line for the log: the error of a failed fix, else its coordinates and address. */
    public static String getLocationStr(AMapLocation location) {
        if (location.getErrorCode() != 0) {
            return "error " + location.getErrorCode() + ": " + location.getErrorInfo();
        }
        return location.getLatitude() + "," + location.getLongitude() + " " + location.getAddress();
    }

    public interface DownLoadImageListener {
        void onFail();

        void onSucess(String path);
    }
}
