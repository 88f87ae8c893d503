/* Stand-in for the network layer of the ByteDance (Pangle) ad SDK, which lets an app plug in its own HTTP stack. The ad SDK stand-in sends no requests. */
package com.bytedance.sdk.adnet.core;

import java.io.InputStream;
import java.util.List;

public final class HttpResponse {
    private final int statusCode;
    private final List<Header> headers;
    private final int contentLength;
    private final InputStream content;

    public HttpResponse(int statusCode, List<Header> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }

    public int getStatusCode() { return statusCode; }
    public List<Header> getHeaders() { return headers; }
    public int getContentLength() { return contentLength; }
    public InputStream getContent() { return content; }
}
