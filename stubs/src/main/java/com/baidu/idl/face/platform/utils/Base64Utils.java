/* Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served; a camera device SDK): no detector runs, so a liveness check ends in a detection timeout. */
package com.baidu.idl.face.platform.f;

import android.util.Base64;

/** Obfuscated name of Base64Utils used by callers. */
public final class b_2 {
    private b_2() {
    }

    public static byte[] a(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
