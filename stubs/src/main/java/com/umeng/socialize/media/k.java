// Stand-in for the Umeng share SDK's video share (UMVideo), under the obfuscated name the app uses.
package com.umeng.socialize.media;

public class k extends BaseMediaObject {
    public k(String url) {
        this.url = url;
    }
}
