/* Stand-in for xUtils (com.lidroid.xutils, not served): HTTP send and download over HttpURLConnection, results on the main thread. */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
