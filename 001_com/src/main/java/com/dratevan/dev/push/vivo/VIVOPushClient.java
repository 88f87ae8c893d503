/*
 * Wraps the vivo push SDK behind the app's PushClient interface. initialize starts the SDK client,
 * and register turns push on. Once the SDK reports state 0, register reads the registration id and
 * passes it to PushIntentService. unregister turns push off.
 */
package com.dratevan.dev.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.dratevan.dev.push.core.PushClient;
import com.dratevan.dev.push.core.PushIntentService;
import com.vivo.push.IPushActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VIVOPushClient implements PushClient {

    @Override
    public void initialize(@NotNull Context context) {
        // Each call fetches the SDK client again from the given context instead of keeping a
        // field, so this class holds no state of its own.
        com.vivo.push.PushClient.getInstance(context).initialize();
    }

    @Override
    public void register(@NotNull Context context) {
        com.vivo.push.PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // The registration id is read only when the listener reports state 0. Any other
                // state ends the callback without contacting PushIntentService.
                if (state == 0) {
                    String regId = com.vivo.push.PushClient.getInstance(context).getRegId();
                    // An empty or null id is dropped, so PushIntentService never starts with a
                    // blank id.
                    if (!TextUtils.isEmpty(regId)) {
                        PushIntentService.Companion.startService(context, regId);
                    }
                }
            }
        });
    }

    @Override
    public void unregister(@NotNull Context context) {
        com.vivo.push.PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
            }
        });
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
