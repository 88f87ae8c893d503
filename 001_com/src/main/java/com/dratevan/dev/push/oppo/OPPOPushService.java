package com.dratevan.dev.push.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.d.a_2;
import com.heytap.mcssdk.d.b_2;
import com.heytap.mcssdk.d.h_2;

/**
 * Each overload runs the base handling first, then writes a debug log with the message's toString.
 * Nothing else is done with the message.
 */
public class OPPOPushService extends PushService {
    @Override
    public void processMessage(Context context, a_2 appMessage) {
        super.processMessage(context, appMessage);

        Log.d("ysdebub", "OPPOPushService processMessage() called, appMessage = " + appMessage);
    }

    @Override
    public void processMessage(Context context, b_2 commandMessage) {
        super.processMessage(context, commandMessage);

        Log.d("ysdebub", "OPPOPushService processMessage() called, commandMessage = " + commandMessage);
    }

    @Override
    public void processMessage(Context context, h_2 sptDataMessage) {
        super.processMessage(context, sptDataMessage);

        Log.d("ysdebub", "OPPOPushService processMessage() called, sptDataMessage = " + sptDataMessage);
    }
}
