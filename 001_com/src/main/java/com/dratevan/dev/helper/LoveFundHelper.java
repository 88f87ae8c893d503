/*
 * Builds the love-fund host by cutting the last six characters off the stored lovenote host,
 * recomputing it on every call.
 */
package com.dratevan.dev.helper;

import com.dratevan.dev.util.PrefereInfo;

public class LoveFundHelper {
    private static String HOST_API;

    public static String getLoveFundHost() {
        HOST_API = PrefereInfo.lovenoteHost.getValue();
        // Values shorter than six characters make substring throw.
        HOST_API = HOST_API.substring(0, HOST_API.length() - 6);
        return HOST_API;
    }

}
