/* Stand-in for the network layer of the ByteDance (Pangle) ad SDK, which lets an app plug in its own HTTP stack. The ad SDK stand-in sends no requests. */
package com.bytedance.sdk.adnet.face;

import com.bytedance.sdk.adnet.core.HttpResponse;
import com.bytedance.sdk.adnet.core.Request;
import com.bytedance.sdk.adnet.err.VAdError;

import java.io.IOException;
import java.util.Map;

public interface IHttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, VAdError;
}
