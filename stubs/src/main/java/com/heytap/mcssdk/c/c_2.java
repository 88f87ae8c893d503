// Stand-in for the OPPO (HeyTap) push SDK's callback (PushCallback), under the obfuscated name the app uses.
package com.heytap.mcssdk.c;

import com.heytap.mcssdk.d.i_2;

import java.util.List;

public interface c_2 {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String time);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetTags(int code, List<i_2> results);

    void onUnsetTags(int code, List<i_2> results);

    void onGetTags(int code, List<i_2> results);

    void onSetAliases(int code, List<i_2> results);

    void onUnsetAliases(int code, List<i_2> results);

    void onGetAliases(int code, List<i_2> results);

    void onSetUserAccounts(int code, List<i_2> results);

    void onUnsetUserAccounts(int code, List<i_2> results);

    void onGetUserAccounts(int code, List<i_2> results);
}
