// Stand-in for the Umeng share SDK's web page share (UMWeb), under the obfuscated name the app uses.
package com.umeng.socialize.media;

public class l extends BaseMediaObject {
    public l(String url) {
        this.url = url;
    }
}
