/*
 * Keeps in-memory lists of dating messages and shared items, looked up by received message id,
 * plus a Handler on the main looper so posted work runs on the UI thread.
 */
package com.dratevan.dev.ui.dating;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.dratevan.dev.persistence.type.ShareTaType;
import com.dratevan.dev.util.MyLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天数据中心
 */
public class ChatWorkCenter {
    /**
     * Static slot for a single shared instance.
     */
    private static ChatWorkCenter mCenter;
    private String			     userName;
    private SharedPreferences    mSharePrefer;
    private Handler              mHandler					= new Handler(Looper.getMainLooper());
    private List<DatingBody>     datings 					= new ArrayList<DatingBody>();
    private List<ShareTaType>    shareTaTypes				= new ArrayList<ShareTaType>();

    /**
     * Returns the first entry whose received message id contains msgId as a substring, logging
     * each comparison, or null when none matches; getShareTaType does the same over shareTaTypes.
     */
    private DatingBody getDatingBody(String msgId) {
        Iterator<DatingBody> iterator = datings.iterator();
        while (iterator.hasNext()) {
            DatingBody d = iterator.next();
            MyLog.e(d.getReceivedMsgId()+"----------"+msgId);
            if (d.getReceivedMsgId().contains(msgId)) {
                return d;
            }
        }
        return null;
    }

    private ShareTaType getShareTaType(String msgId) {
        Iterator<ShareTaType> iterator = shareTaTypes.iterator();
        while (iterator.hasNext()) {
            ShareTaType d = iterator.next();
            MyLog.e(d.getReceivedMsgId()+"----------"+msgId);
            if (d.getReceivedMsgId().contains(msgId)) {
                return d;
            }
        }
        return null;
    }

}
