/* Stand-in for xUtils (com.lidroid.xutils, not served): HTTP send and download over HttpURLConnection, results on the main thread. */
package com.lidroid.xutils;

/** The name some callers use for HttpUtils. */
public class HttpUtils_2 extends HttpUtils {
}
