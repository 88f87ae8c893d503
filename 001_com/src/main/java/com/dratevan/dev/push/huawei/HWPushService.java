/*
 * Receives push callbacks from the HMS SDK. A new token is handed to PushIntentService, while
 * incoming messages get only the base class handling.
 */
package com.dratevan.dev.push.huawei;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.dratevan.dev.push.core.PushIntentService;

public class HWPushService extends HmsMessageService {

    @Override
    public void onNewToken(String data) {
        super.onNewToken(data);
        // Runs after super and forwards the raw token string using the application context.
        PushIntentService.Companion.startService(getApplicationContext(), data);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
    }
}
