/*
 * Maps a private-scheme URL to an action and carries it out. The suffix that
 * StringUtil.getSuffixAfterPattern extracts with a dot pattern is compared with each enum value. A
 * matched action records tracking events and may open a screen, while no match shows a toast
 * asking for an upgrade.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.content.Intent;

import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.setting.CaptureActivity;

import java.util.HashMap;

public class PrivateSchemeUtil {

    public static LianaijiSchemeAction getLianaijiSchemeActionByUrl(String url) {
        String extraction = StringUtil.getSuffixAfterPattern(url, "\\.");
        LianaijiSchemeAction[] lianaijiSchemeActions = LianaijiSchemeAction.values();
        for (LianaijiSchemeAction lianaijiSchemeAction: lianaijiSchemeActions) {
            // The comparison is exact and case-sensitive: an extracted suffix of "chat" gives
            // CHAT, while "Chat" gives null.
            if (lianaijiSchemeAction.getValue().equals(extraction)) {
                return lianaijiSchemeAction;
            }
        }

        return null;
    }

    public static void handleLianaijiSchemeAction(Context context, String url) {
        LianaijiSchemeAction lianaijiSchemeAction = getLianaijiSchemeActionByUrl(url);
        handleLianaijiSchemeAction(context, lianaijiSchemeAction);
    }

    public static void handleLianaijiSchemeAction(Context context, LianaijiSchemeAction lianaijiSchemeAction) {
        if (lianaijiSchemeAction == null) {
            ToastHelper.show("版本不支持此操作，请升级新版本！");
            return;
        }
        Intent intent = null;
        switch (lianaijiSchemeAction) {
            case QRCODE:
                // 跳转到扫一扫
                EventTracker.instance.track("5_find_click_qr");
                intent = new Intent(context, CaptureActivity.class);
                break;
            // Only records the event; intent stays null, so no screen opens for this action.
            case WHERETODATING:
                EventTracker.instance.track("5_find_click_dating");
                break;
            // Records the chat-entry event with type urlSchema, then 5_find_click_chat, before
            // opening the chat screen.
            case CHAT:
                HashMap<String, String> properties = new HashMap<>();
                properties.put("type", "urlSchema");
                EventTracker.instance.track("6_chat_enter", properties);

                EventTracker.instance.track("5_find_click_chat");

                intent = new Intent(context, RongChatActivity.class);
                break;
        }

        if (null != intent) {
            context.startActivity(intent);
        }
    }

    /**
     *
     * 私有协议跳转
     */
    public static enum LianaijiSchemeAction {

        /**
         * Each value string must equal the URL suffix exactly, so renaming one stops links that
         * use the old suffix from matching.
         */
        QRCODE("qrcode"),
        WHERETODATING("wheretodating"),
        CHAT("chat")
        ;

        private final String value;

        LianaijiSchemeAction(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
