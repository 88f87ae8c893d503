// Stand-in for the utdid2 device-id library's StringUtils (no registry serves it).
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
