/*
 * Connects the app's PushClient interface to the OPPO push SDK. register passes an app key, a
 * secret and a callback to the SDK's PushManager. On a successful registration the returned id
 * goes to PushIntentService; on failure, one re-fetch of the registration is tried. unregister
 * calls the SDK directly, and every callback method other than onRegister ignores its result.
 */
package com.dratevan.dev.push.oppo;

import android.content.Context;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.mcssdk.mode.SubscribeResult;
import com.dratevan.dev.push.core.PushClient;
import com.dratevan.dev.push.core.PushIntentService;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OPPOPushClient implements PushClient {

    @Override
    public void initialize(@NotNull Context context) {
    }

    @Override
    public void register(@NotNull final Context context) {
        // Each call creates a new callback object, so every register call gets its own retry flag
        // and at most one retry.
        PushManager.getInstance().register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", new PushCallback() {

            @Override
            public void onSetPushTime(int i, String s) {}

            @Override
            public void onGetPushStatus(int i, int i1) {}

            @Override
            public void onGetNotificationStatus(int i, int i1) {}

            @Override
            public void onRegister(int i, String s) {
                // A code of 0 is treated as success, with s as the registration id. Any other code
                // takes the retry path.
                if (i == 0) {
                    PushIntentService.Companion.startService(context, s);
                } else {
                    // retry once on a failed registration
                    if (!isTry) {
                        // Asks the SDK for the registration again, and the flag is set right
                        // after. If this retry reports failure through the same callback, no
                        // further attempt is made. Example: code -1 followed by another code -1
                        // leads to a single getRegister call.
                        PushManager.getInstance().getRegister();
                        isTry = true;
                    }
                }
            }

            @Override
            public void onUnRegister(int i) {}

            @Override
            public void onSetTags(int i, List<SubscribeResult> list) {}

            @Override
            public void onUnsetTags(int i, List<SubscribeResult> list) {}

            @Override
            public void onSetAliases(int i, List<SubscribeResult> list) {}

            @Override
            public void onUnsetAliases(int i, List<SubscribeResult> list) {}

            @Override
            public void onSetUserAccounts(int i, List<SubscribeResult> list) {}

            @Override
            public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {}

            @Override
            public void onGetUserAccounts(int i, List<SubscribeResult> list) {}

            @Override
            public void onGetTags(int i, List<SubscribeResult> list) {}

            @Override
            public void onGetAliases(int i, List<SubscribeResult> list) {}

            // Starts false on each new callback instance and is never reset.
            private boolean isTry;
        });
    }

    @Override
    public void unregister(@NotNull Context context) {
        // Goes through the SDK singleton; neither the Context nor any callback is passed.
        PushManager.getInstance().unRegister();
    }

    @Override
    public void setAlias(@NotNull Context context, @NotNull String alias) {

    }

    @Override
    public void setTags(@NotNull Context context, @NotNull String... tags) {

    }

    @Override
    public void unsetAlias(@NotNull Context context, @Nullable String alias) {

    }

    @Override
    public void unsetTags(@NotNull Context context, @NotNull String... tags) {

    }
}
