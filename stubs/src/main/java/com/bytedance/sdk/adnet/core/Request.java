/* Stand-in for the network layer of the ByteDance (Pangle) ad SDK, which lets an app plug in its own HTTP stack. The ad SDK stand-in sends no requests. */
package com.bytedance.sdk.adnet.core;

import java.util.Collections;
import java.util.Map;

/** A request of the SDK: method code (-1 deprecated GET/POST, 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH), url, headers, body. */
public abstract class Request<T> {
    private final int method;
    private final String url;

    protected Request(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public int getMethod() { return method; }
    public String getUrl() { return url; }
    public int getTimeoutMs() { return 10000; }
    public Map<String, String> getHeaders() { return Collections.emptyMap(); }
    public byte[] getBody() { return null; }
    public String getBodyContentType() { return "application/x-www-form-urlencoded; charset=UTF-8"; }
}
