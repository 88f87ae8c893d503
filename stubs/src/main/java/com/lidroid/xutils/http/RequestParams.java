/* Stand-in for xUtils (com.lidroid.xutils, not served): HTTP send and download over HttpURLConnection, results on the main thread. */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Form body parameters, sent url-encoded. */
public class RequestParams {
    private final Map<String, String> body = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        body.put(name, value);
    }

    public String encodedBody() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : body.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
