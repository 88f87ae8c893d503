package com.talnobex.csj.util;

/**
 * Image sizes, in pixels, that the ByteDance requests accept per ad kind, and the app name given
 * to its SDK.
 */
public class SizeSet {
    public static String appName = "Dratevan";

    public static int splashWidth = 1080;
    public static int splashHeight = 1920;
    public static int bannerWidth = 640;
    public static int bannerHeight = 100;
    public static int popWidth = 600;
    public static int popHeight = 600;
    public static int nativeWidth = 640;
    public static int nativeHeight = 320;
    public static int VideoWidth = 1080;
    public static int VideoHeight = 1920;
    public static int RewardWidth = 1080;
}
