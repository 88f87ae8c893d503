// Stand-in for the TikTok open SDK: an answer of the TikTok app; errorCode 0 done, -2 cancelled.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;

    public abstract int getType();
}
