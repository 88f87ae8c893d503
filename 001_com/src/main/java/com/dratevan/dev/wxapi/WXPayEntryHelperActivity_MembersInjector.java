package com.dratevan.dev.wxapi;

import com.google.gson.Gson;

/**
 * Sets the injected members of WXPayEntryHelperActivity, as the component's generated code calls it.
 */
public final class WXPayEntryHelperActivity_MembersInjector {
    private WXPayEntryHelperActivity_MembersInjector() {
    }

    public static void injectGson(WXPayEntryHelperActivity instance, Gson gson) {
        instance.gson = gson;
    }
}
