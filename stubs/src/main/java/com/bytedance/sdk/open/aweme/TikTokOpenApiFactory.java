// Stand-in for the TikTok open SDK: the TikTok app is not on this machine, so a share is answered at once, as the
// SDK answers through the app's entry activity (<package>.tiktokapi.TikTokEntryActivity), with "cancelled" (-2).
package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.share.Share;

public class TikTokOpenApiFactory {
    static final String EXTRA_TYPE = "tiktok_resp_type";
    static final String EXTRA_ERROR = "tiktok_resp_error";
    private static TikTokOpenConfig config;

    public static boolean init(TikTokOpenConfig openConfig) {
        config = openConfig;
        return openConfig != null;
    }

    public static TiktokOpenApi create(final Activity activity, int target) {
        return new TiktokOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, TikTokApiEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != Share.TYPE) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Share.Response response = new Share.Response();
                response.errorCode = intent.getIntExtra(EXTRA_ERROR, -1);
                handler.onResp(response);
                return true;
            }

            @Override
            public boolean share(Share.Request request) {
                if (config == null || request.mMediaContent == null) {
                    return false;
                }
                Intent answer = new Intent().setComponent(new ComponentName(activity,
                        activity.getPackageName() + ".tiktokapi.TikTokEntryActivity"));
                answer.putExtra(EXTRA_TYPE, Share.TYPE).putExtra(EXTRA_ERROR, -2);
                activity.startActivity(answer);
                return true;
            }
        };
    }
}
