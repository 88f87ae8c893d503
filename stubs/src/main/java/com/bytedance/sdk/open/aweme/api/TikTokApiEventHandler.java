// Stand-in for the TikTok open SDK: receives what the TikTok app answers.
package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface TikTokApiEventHandler {
    void onReq(BaseReq request);

    void onResp(BaseResp response);

    void onErrorIntent(Intent intent);
}
