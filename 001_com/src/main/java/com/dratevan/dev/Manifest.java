/*
 * Holds two custom permission names as string constants, for code that checks or declares them by
 * name.
 */
package com.dratevan.dev;

/**
 * Permissions required by this application.
 */
public final class Manifest {

    public static final class permission {
        public static final String dev = "getui.permission.GetuiService.com.dratevan.dev";
        public static final String MIPUSH_RECEIVE = "com.dratevan.dev.permission.MIPUSH_RECEIVE";
    }
}
