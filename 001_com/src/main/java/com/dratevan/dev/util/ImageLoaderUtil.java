package com.dratevan.dev.util;

/**
 * Turns a local file path into the uri the image loaders take.
 */
public class ImageLoaderUtil {

    /** A path on the device's storage as a file uri, e.g. /sdcard/a.jpg gives file:///sdcard/a.jpg. */
    public static String getSdcardUri(String path) {
        return "file://" + path;
    }
}
