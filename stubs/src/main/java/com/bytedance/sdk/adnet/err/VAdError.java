/* Stand-in for the network layer of the ByteDance (Pangle) ad SDK, which lets an app plug in its own HTTP stack. The ad SDK stand-in sends no requests. */
package com.bytedance.sdk.adnet.err;

public class VAdError extends Exception {
    public VAdError(String message) {
        super(message);
    }
}
