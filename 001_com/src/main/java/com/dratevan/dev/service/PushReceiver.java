/*
 * Receives broadcasts and routes each one by its action: Getui push intents, in-app download
 * controls, wake-up alarms and connectivity changes. Push payloads are parsed from JSON into
 * Extra, and then either post EventBus refresh events or show notifications. A client-id push
 * stores the id in the static cid, which postDevice later uses to tag the device and register it.
 * Download intents start, toggle or cancel HttpDownload jobs held by the model from
 * DownloadModel.getInstance, keyed by an int id. Connectivity changes become a NetStateEvent on
 * the default EventBus.
 */
package com.dratevan.dev.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.dratevan.dev.business.DownloadModel;
import com.dratevan.dev.event.AiyaMsgEvent;
import com.dratevan.dev.event.NetStateEvent;
import com.dratevan.dev.event.RefreshLovenoteNotifyMessageCount;
import com.dratevan.dev.net.http.HttpDownload;
import com.dratevan.dev.persistence.bean.App;
import com.dratevan.dev.ui.home.HomeFragment;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.GtuiPushUtil;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.NotificationHelper;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;

import org.greenrobot.eventbus.EventBus;

public class PushReceiver extends BroadcastReceiver {
    public static final String TAG = "MyReceiver";
    public static final String NetStateChangeAction="android.net.conn.CONNECTIVITY_CHANGE";
    public static final String PendingActivity = "PendingActivity";
    public static final String PushAction ="com.igexin.sdk.action.YOUR_GETUI_APP_ID" ;//release分支
    public static final String PushDevAction = "com.igexin.sdk.action.YOUR_GETUI_DEV_APP_ID";//dev分支
    public static final String BirthDayAction = "com.dratevan.birthday";
    public static final String WakeUpAction ="com.dratevan.wakeup";
    public static final String AppDownloadAction = "com.dratevan.dev.appdownload";
    /**
     * handlePushAction compares Extra.t with this value: a match goes to handlerSystemType, and
     * any other value goes to handlerNormalType.
     */
    public static final int SystemType = 10;
    /**
     * These are the values of the int extra operation on AppDownloadAction intents; a missing
     * extra reads as 0, matches none of them, and nothing happens.
     */
    public static final int StartDownload = 1;
    public static final int PauseDownload = 2;
    public static final int DeleteDownload = 3;
    /**
     * Set by the 10002 push and read by postDevice. It is static because postDevice is called
     * without an instance, and it stays null until that push arrives.
     */
    private static String cid;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras are read once here and handed to the push and wake-up handlers.
        Bundle bundle = intent.getExtras();
        // The release and dev push actions share one handler, so pushes to either build are
        // handled the same way.
        if (PushAction.equals(intent.getAction())) {
            handlePushAction(bundle, context);
        } else if (PushDevAction.equals(intent.getAction())) {
            handlePushAction(bundle, context);
        } else if (AppDownloadAction.equals(intent.getAction())) {
            DownloadModel mDownloadModel = DownloadModel.getInstance(context);
            // Both extras default to 0 when absent; id keys the job inside the download model and
            // also becomes its notification id.
            int operation = intent.getIntExtra("operation",0);
            int id = intent.getIntExtra("id",0);
            switch (operation){
                case StartDownload:
                    Gson gson = new Gson();
                    String appTypeString = intent.getStringExtra("appType");
                    // The appType extra carries an App as JSON. Its android value is the download
                    // URL, and the saved file name is derived from that URL and placed under
                    // GlobalInfo.appPath.
                    App app = gson.fromJson(appTypeString,App.class);
                    HttpDownload httpDownload = new HttpDownload(app.getAndroid(),FileHelper.getFileNameByUrl(app.getAndroid()),GlobalInfo.appPath);
                    httpDownload.setNotifyId(id);
                    httpDownload.setTag(app);
                    mDownloadModel.addDownload(httpDownload);
                    break;
                case PauseDownload:

                    // Pause works as a toggle: a job whose status is 1 resumes and a job in any
                    // other status pauses. An id with no job is ignored.
                    HttpDownload pauseDownload = mDownloadModel.getDownload(id);
                    if(pauseDownload != null){
                        // status 1: paused
                        if(pauseDownload.getStatus() == 1){
                            pauseDownload.resume();
                        }else{
                            pauseDownload.pause();
                        }
                    }
                    break;
                case DeleteDownload:

                    // Cancelling an id that has no job does nothing.
                    HttpDownload cancelDownload = mDownloadModel.getDownload(id);
                    if(cancelDownload != null){
                        cancelDownload.cancel();
                    }
                    break;
            }
        } else if (BirthDayAction.equals(intent.getAction())) {
            // birthday broadcasts need no handling here
        } else if (WakeUpAction.equals(intent.getAction())) {
            // The whole extras bundle is passed to the wake-up notification.
            NotificationHelper.showWakupNotification(context, bundle);
        } else if (NetStateChangeAction.equals(intent.getAction())){
            handlerNetState(context);
        }

    }

    /**
     * Dispatches on the int action in the push bundle: 10001 carries a pass-through payload and
     * 10002 carries the client id. Any other code is dropped.
     */
    private void handlePushAction(Bundle bundle, Context context) {
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decodes with the platform default charset, which on Android is UTF-8.
                    String data = new String(payload);
                    MyLog.e("push data:"+data);
                    Gson gson = new Gson();
                    // Gson fills Extra by matching JSON keys to field names. For example,
                    // {"t":10,"title":"Hi"} sets t to SystemType and goes to handlerSystemType. A
                    // payload with no t leaves it at 0 and goes to handlerNormalType.
                    Extra extra = gson.fromJson(data, Extra.class);
                    if(extra.t==SystemType){//系统消息
                        handlerSystemType(context,extra);
                    }else {//lianai消息
                        handlerNormalType(context,extra);
                    }

                }
                break;

            case 10002:
                cid =bundle.getString("clientid");
                MyLog.e("cid---------->"+cid);
                // Registers at once with state 0, passing the application context rather than the
                // receiver's context.
                postDevice(context.getApplicationContext(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Handles system messages: it posts a delayed message-count refresh and shows two
     * notifications built from the payload's url, text, title, t and c.
     */
    private void handlerSystemType(Context context, final Extra extra){
        // 这里同时处理小红点和系统消息数量和内容
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshLovenoteNotifyMessageCount());
            }
        },500);

        NotificationHelper.showActivityNotification(context, extra.url, extra.text,extra.title);
        NotificationHelper.showActivitySystemNotification(context,extra.t,extra.c,extra.url);
    }

    /**
     * Only URLs containing messagecenter post an event, and the notification is shown whether or
     * not an event was posted.
     */
    private void handlerNormalType(Context context, final Extra extra){
        if(extra!=null){
            if(extra.url!=null){
                if(extra.url.contains("messagecenter")){
                    // openaiya is tested first because it also contains open. For example, a url
                    // with messagecenter and openaiya posts AiyaMsgEvent after 1000 ms. Swapping
                    // the checks would send these down the 500 ms count-refresh branch.
                    if(extra.url.contains("openaiya")){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new AiyaMsgEvent());
                            }
                        },1000);
                    }else if(extra.url.contains("open")){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new RefreshLovenoteNotifyMessageCount());
                            }
                        },500);
                    }
                }
            }
        }

        NotificationHelper.showActivityNotification(context, extra.url, extra.text,extra.title);
    }

    /**
     * Target type for Gson parsing of the push JSON. Each field name must equal its payload key,
     * and fields absent from the JSON keep their defaults of 0 or null.
     */
    class Extra {
        int t;
        String title;
        String text;
        String c;
        String url;
        int msg_type;
        int nid;

    }

    /**
     * Tags the device with GtuiPushUtil.TagName and reports the stored client id with the given
     * state. It skips everything while cid is empty, and calls made before the 10002 push are not
     * repeated later.
     */
    public static void postDevice(Context context, int state) {
        if(!StringUtil.isEmpty(cid)){
            Tag tag = new Tag();
            tag.setName(GtuiPushUtil.TagName);
            PushManager.getInstance().setTag(context, new Tag[]{tag});
            GtuiPushUtil.setClientId(cid,state);
        }

    }


    /**
     * Returns the activity's current content fragment when it is a HomeFragment, and null
     * otherwise.
     */
    private HomeFragment isInFeedFragment(MainActivity activity) {
        if (activity.getmContent() == null) {
            return null;
        }
        if (activity.getmContent() instanceof HomeFragment) {
            return (HomeFragment) activity.getmContent();
        }
        return null;
    }

    /**
     * Turns the current UtilMethod.chenckNetworkState result into a NetStateEvent, logs it and
     * posts it. Each call posts one event, whether or not availability changed since the last
     * call.
     */
    private void handlerNetState(Context context){
        NetStateEvent event = new NetStateEvent();
        if (UtilMethod.chenckNetworkState(context)){
            event.setIsAvailable(true);
        } else {
            event.setIsAvailable(false);
        }
        MyLog.d("onNetStateEvent:"+Boolean.toString(event.isAvailable()));
        EventBus.getDefault().post(event);
    }
}
