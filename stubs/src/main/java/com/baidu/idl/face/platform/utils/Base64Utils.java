/* Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served; a camera device SDK): no detector runs, so a liveness check ends in a detection timeout. */
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public final class Base64Utils {
    private Base64Utils() {
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
