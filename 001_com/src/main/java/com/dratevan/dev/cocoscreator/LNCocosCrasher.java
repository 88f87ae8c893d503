/*
 * Sends script errors, given as location, message and stack text, to the crash reporter as a
 * caught exception, tagged with the user id from LNCocosSPUtil. The JSON text of the three fields
 * is the dedup key in a static map shared by every instance, so an identical report within ten
 * seconds of the last posted one is dropped.
 */
package com.dratevan.dev.cocoscreator;

import com.dratevan.dev.ui.cocos.LNCocosActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LNCocosCrasher {

    public static Map<String, Long> CRASH_INFO_MAP = new HashMap<>();

    /**
     * Example: a report posted at 0 ms, a repeat at 8000 ms is skipped without updating the stored
     * time, and one at 12000 ms is posted and stored.
     */
    public void postCrash(String loc, String msg, String stackTrace) {
        try {
            String crashInfo = buildCrashInfo(loc, msg, stackTrace);
            long currentTimeStamp = System.currentTimeMillis();
            if (CRASH_INFO_MAP.containsKey(crashInfo)) {
                long prevTimeStamp = CRASH_INFO_MAP.get(crashInfo);
                // Skip a report identical to one posted within the last ten seconds
                if (currentTimeStamp - prevTimeStamp <= 10 * 1000) {
                    return;
                }
            }
            CRASH_INFO_MAP.put(crashInfo, currentTimeStamp);
            CrashReport.setUserSceneTag(LNCocosActivity.getInstance(), 129530);
            CrashReport.putUserData(LNCocosActivity.getInstance(), "userId", "" + LNCocosSPUtil.getId());
            Throwable throwable = new Throwable(crashInfo);
            CrashReport.postCatchedException(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildCrashInfo(String loc, String msg, String stackTrace) throws JSONException {
        JSONObject crashInfo = new JSONObject();
        crashInfo.put("loc", loc);
        crashInfo.put("msg", msg);
        crashInfo.put("stack", stackTrace);
        return crashInfo.toString();
    }
}
