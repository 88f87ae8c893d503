/* Stand-in for xUtils (com.lidroid.xutils, not served): HTTP send and download over HttpURLConnection, results on the main thread. */
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
