/* Stand-in for the Cocos2d-x JS bridge (org.cocos2dx, not served; an engine is not rebuilt): no script engine runs, so scripts are only logged. */
package org.cocos2dx.lib;

import android.util.Log;

public final class Cocos2dxJavascriptJavaBridge {
    private Cocos2dxJavascriptJavaBridge() {
    }

    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", "no script engine: " + script);
        return 0;
    }
}
