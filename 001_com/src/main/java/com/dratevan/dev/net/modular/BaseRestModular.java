/*
 * Base request object holding an access_token copied from PrefereInfo's oauth2 token. getJson
 * refreshes that token and serializes the whole object, subclass fields included, with one shared
 * Gson instance.
 */
package com.dratevan.dev.net.modular;

import com.google.gson.Gson;
import com.dratevan.dev.util.PrefereInfo;

import java.util.HashMap;

public class BaseRestModular {
    static protected final Gson GSON = new Gson();
    String access_token;

    public BaseRestModular() {
        if (PrefereInfo.getmInfo() != null) {
            if (PrefereInfo.getmInfo().getmOauth2() != null) {
                this.access_token = PrefereInfo.getmInfo().getmOauth2().getToken();
            }
        }

    }

    public String getJson() {
        try {
            // Re-reading just before serializing lets a token saved after construction still reach
            // the JSON.
            if (PrefereInfo.getmInfo() != null) {
                if (PrefereInfo.getmInfo().getmOauth2() != null) {
                    this.access_token = PrefereInfo.getmInfo().getmOauth2().getToken();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return GSON.toJson(this);

    }


    public static HashMap<String, String> getAccessTokenHashMap() {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        //Prefere获取单例
        PrefereInfo mPrefereInfo = PrefereInfo.getmInfo();
        // Unlike the constructor and getJson, this does not check that getmInfo() or getmOauth2()
        // is non-null.
        String access_token = mPrefereInfo.getmOauth2().getToken();
        mHashMap.put("access_token", access_token);
        return mHashMap;
    }



}
