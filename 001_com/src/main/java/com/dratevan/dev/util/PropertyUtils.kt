/*
 * Reads and writes Android system properties through reflection on android.os.SystemProperties.
 * Each Method is looked up once and cached in a volatile field under double-checked locking on the
 * class object. Any failure, in lookup or in invocation, is printed and swallowed, so set then
 * does nothing and get returns the given default.
 */
package com.dratevan.dev.util

import java.lang.reflect.Method
import kotlin.jvm.JvmStatic

object PropertyUtils {
    @Volatile private var setMethod: Method? = null
    @Volatile private var getMethod: Method? = null

    /**
     * Being an operator allows PropertyUtils[prop] = value syntax.
     */
    @JvmStatic
    operator fun set(prop: String, value: String) {
        try {
            if (setMethod == null) {
                synchronized(PropertyUtils::class.java) {
                    if (setMethod == null) {
                        setMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("set",
                                String::class.java, String::class.java)
                    }
                }
            }
            // The receiver is null because the method is invoked as a static method.
            setMethod!!.invoke(null, prop, value)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    operator fun get(prop: String, defaultvalue: String): String {
        try {
            if (getMethod == null) {
                synchronized(PropertyUtils::class.java) {
                    if (getMethod == null) {
                        getMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get",
                                String::class.java, String::class.java)

                    }
                }
            }
            // A result that is not a String makes the cast throw, which also ends in the catch and
            // returns defaultvalue.
            return getMethod!!.invoke(null, prop, defaultvalue) as String
        } catch (e: Throwable) {
            e.printStackTrace()
            return defaultvalue;
        }

    }
}
