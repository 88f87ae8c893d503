// Stand-in for the TikTok open SDK: a request to the TikTok app.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
