/* Stand-in for the Tencent GDT ad SDK: no ad service here, so every ad request ends in onNoAD / onError and no ad is ever filled. */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
