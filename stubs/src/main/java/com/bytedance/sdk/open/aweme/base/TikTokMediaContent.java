// Stand-in for the TikTok open SDK: what a share carries.
package com.bytedance.sdk.open.aweme.base;

public class TikTokMediaContent {
    public TikTokVideoObject mMediaObject;
}
