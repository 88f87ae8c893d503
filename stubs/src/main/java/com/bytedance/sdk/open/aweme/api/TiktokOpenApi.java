// Stand-in for the TikTok open SDK's api: share a request, and read the answer that reaches the entry activity.
package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.share.Share;

public interface TiktokOpenApi {
    boolean handleIntent(Intent intent, TikTokApiEventHandler handler);

    boolean share(Share.Request request);
}
