/*
 * Same pattern as OPPOAppPushService, but on the SDK's PushService base class. Each overload, for
 * app, command and data messages, hands the message to super first and then writes its string form
 * to the debug log.
 */
package com.dratevan.dev.push.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class OPPOPushService extends PushService {
    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);

        // The message prefix names this class, so its lines can be told apart from
        // OPPOAppPushService's lines under the same tag.
        Log.d("ysdebub", "OPPOPushService processMessage() called, appMessage = " + appMessage);
    }

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);

        Log.d("ysdebub", "OPPOPushService processMessage() called, commandMessage = " + commandMessage);
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context, sptDataMessage);

        Log.d("ysdebub", "OPPOPushService processMessage() called, sptDataMessage = " + sptDataMessage);
    }
}
