/*
 * Activity that receives the share callback intent: onCreate builds the open API and hands it the
 * launching intent, whose outcome comes back through onResp or onErrorIntent. Each outcome is
 * posted on the default EventBus as a StatusEvent carrying 0, -1 or 1, and the activity then
 * finishes.
 */
package com.dratevan.dev.tiktokapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.dratevan.dev.event.StatusEvent;

import org.greenrobot.eventbus.EventBus;

public class TikTokEntryActivity extends Activity implements TikTokApiEventHandler {
    TiktokOpenApi openApi;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openApi = TikTokOpenApiFactory.create(this, 1);
        openApi.handleIntent(getIntent(), this);
    }
    @Override
    public void onReq(BaseReq baseRequest) {
    }
    @Override
    public void onResp(BaseResp baseResponse) {
        // 4：分享结果回调
        if (baseResponse.getType() == 4) {
            // The cast relies on type 4 responses being share responses. errorCode -2 is posted as
            // -1, 0 as 0, and any other code as 1.
            Share.Response shareResponse = (Share.Response) baseResponse;
            if (-2 == shareResponse.errorCode) {
                sendResult(-1);
            } else if (shareResponse.errorCode == 0) {
                sendResult(0);
            }else {
                sendResult(1);//其他失败情况
            }
        }
        // finish runs for every response type, so a response that is not type 4 closes the
        // activity without posting anything.
        finish();
    }

    @Override
    public void onErrorIntent(@Nullable Intent intent) {
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
        sendResult(1);
        finish();
    }

    private void sendResult(int result){
        EventBus.getDefault().post(new StatusEvent(result));
    }
}
