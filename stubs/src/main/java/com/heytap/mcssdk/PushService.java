// Stand-in for the OPPO (HeyTap) push SDK's service: the SDK hands each kind of push message to processMessage.
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.d.a_2;
import com.heytap.mcssdk.d.b_2;
import com.heytap.mcssdk.d.h_2;

public class PushService extends Service {
    public void processMessage(Context context, a_2 appMessage) {
    }

    public void processMessage(Context context, b_2 commandMessage) {
    }

    public void processMessage(Context context, h_2 sptDataMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
