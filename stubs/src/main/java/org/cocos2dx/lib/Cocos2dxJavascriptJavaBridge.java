/* Stand-in for the Cocos2d-x JS bridge (org.cocos2dx, not served; an engine is not rebuilt): no script engine runs, so
 * scripts sent to the page are only logged; callStaticMethod makes a script's jsb.reflection call into Java. */
package org.cocos2dx.lib;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class Cocos2dxJavascriptJavaBridge {
    private Cocos2dxJavascriptJavaBridge() {
    }

    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", "no script engine: " + script);
        return 0;
    }

    /**
     * As a script's jsb.reflection.callStaticMethod("a/b/C", "name", "(Ljava/lang/String;I)Ljava/lang/String;", ...):
     * the public static method of that class, name and JNI signature (I, F, Z and String arguments) is called with the
     * arguments, and its answer goes back to the script.
     */
    public static Object callStaticMethod(String className, String methodName, String signature, Object... args)
            throws ReflectiveOperationException {
        List<Class<?>> types = new ArrayList<>();
        String params = signature.substring(1, signature.indexOf(')'));
        for (int i = 0; i < params.length(); i++) {
            char c = params.charAt(i);
            if (c == 'L') {
                int end = params.indexOf(';', i);
                types.add(Class.forName(params.substring(i + 1, end).replace('/', '.')));
                i = end;
            } else {
                types.add(c == 'I' ? int.class : c == 'F' ? float.class : c == 'Z' ? boolean.class : null);
            }
        }
        Method method = Class.forName(className.replace('/', '.')).getMethod(methodName, types.toArray(new Class<?>[0]));
        return method.invoke(null, args);
    }
}
