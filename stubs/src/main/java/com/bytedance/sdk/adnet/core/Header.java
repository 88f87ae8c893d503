/* Stand-in for the network layer of the ByteDance (Pangle) ad SDK, which lets an app plug in its own HTTP stack. The ad SDK stand-in sends no requests. */
package com.bytedance.sdk.adnet.core;

public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
}
