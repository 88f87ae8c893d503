/*
 * Opens a video plugin jar through the DL plugin framework and falls back to a download prompt
 * when it cannot be started. GotoVideo checks the shared downloadstate flag, then loads or reuses
 * the plugin package. On the first launch after a download, while the stored pluginLoading flag is
 * 0, it shows a progress dialog and delays the start by five seconds; later launches start the
 * plugin activity at once. Any non-zero start result, or a missing file or package, leads to
 * downloadPlugin. After the user confirms, downloadPlugin fetches the jar under a temporary name,
 * renames it on completion and posts a PluginEvent.
 */
package com.dratevan.dev.util;

import android.os.Handler;
import android.os.Looper;

import com.dratevan.dev.App;
import com.dratevan.dev.core.DownloadException;
import com.dratevan.dev.event.PluginEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.tool.CallBack;
import com.dratevan.dev.tool.DownloadManager;
import com.dratevan.dev.tool.NotificationUtils;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.TimerTask;

public class PluginUtil {

    public final static String VIDEO_PLUGIN_NAME = "videoPlugin";
    public final static String VIDEO_PLUGIN_TEMP="videoPlugintemp";//临时文件，
    public final static String VIDEO_PLUGIN_EXTESTION = ".jar";
    /**
     * GotoVideo refuses to start while this is 1; onComplete resets it to 0.
     */
    public static int downloadstate = 0;//是否在下载状态
    private static DLPluginPackage dlPluginPackage;
    /**
     * This static is written by the delayed task; the immediate branch below declares its own
     * local variable of the same name instead.
     */
    private static int resultcode = 0;


    public static void GotoVideo(final BaseSwipActivity context,final String key) {
        // Only the final, renamed file counts as installed, so a partly downloaded temporary file
        // never passes this check.
        final File file = new File(GlobalInfo.pluginPath, VIDEO_PLUGIN_NAME + VIDEO_PLUGIN_EXTESTION );
        if (downloadstate != 1) {
            if (file.exists()) {
                //此时已经load了的情况
                dlPluginPackage = DLPluginManager.getInstance(context).getPackage("com.lianaiji.plugin.test");
                if (dlPluginPackage == null) {
                    //此时须先进行加载的操作
                    dlPluginPackage = DLPluginManager.getInstance(context).loadApk(file.getAbsolutePath());
                }
                int loading = App.getInstance().getmSharedPreferenceData().getPluginLoading();
                // A value of 0 means no launch has finished since the last confirmed download; the
                // delayed task sets it to 1, and downloadPlugin sets it back to 0 when the user
                // confirms.
                if (loading == 0) {
                    if(dlPluginPackage!=null){
                        //设置一个时间,初始化插件包需要一定时间
                        DialogData loadingData = new DialogData("pluginLoading");
                        loadingData.setMessage("视频插件加载中，请稍后");
                        context.showDialogFragment(HoloDialogFragment.ProgressDialogType, loadingData);
                        // TimerTask is only used here as a Runnable for the Handler below; no
                        // Timer schedules it.
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                App.getInstance().getmSharedPreferenceData().setPluginLoading(1);
                                context.cancleDialogFragment();
                                MyLog.e(dlPluginPackage.packageName +"-------"+dlPluginPackage.defaultActivity);
                                DLIntent intent = new DLIntent(dlPluginPackage.packageName, dlPluginPackage.defaultActivity);
                                intent.putExtra("key",key);
                                // The result is passed to the switch below, where 0 means the
                                // plugin started and any other value leads to downloadPlugin.
                                resultcode = DLPluginManager.getInstance(context).startPluginActivity(context, intent);
                                MyLog.e("------>" + resultcode);
                                switch (resultcode) {
                                    case 0:
                                        break;
                                    case 1:
                                        //调取包名不存在
                                        downloadPlugin(context);
                                        MyLog.e("调取包名不存在");
                                        break;
                                    case 2:
                                        //调取activity不存在
                                        downloadPlugin(context);
                                        MyLog.e("调取activity不存在");
                                        break;
                                    case 3:
                                        //调取activity不存在
                                        downloadPlugin(context);
                                        MyLog.e("调取activity不存在");
                                        break;
                                    default:
                                        downloadPlugin(context);
                                        break;
                                }
                            }
                        };

                        // Posting to the main looper runs the task on the UI thread 5000 ms later,
                        // where cancelling the dialog and starting the activity are allowed.
                        new Handler(Looper.getMainLooper()).postDelayed(task,5000);
                    }else{
                        //调取包名不存在
                        downloadPlugin(context);
                    }

                } else if (dlPluginPackage == null) {
                    // The loading flag is already set, but no package could be found or loaded, so
                    // the user is offered a fresh download.
                    downloadPlugin(context);
                } else {
                    MyLog.e(dlPluginPackage.packageName +"-------"+dlPluginPackage.defaultActivity);
                    DLIntent intent = new DLIntent(dlPluginPackage.packageName, dlPluginPackage.defaultActivity);
                    intent.putExtra("key",key);
                    int resultcode = DLPluginManager.getInstance(context).startPluginActivity(context, intent);
                    MyLog.e("------>" + resultcode);
                    // Every case other than 0 calls downloadPlugin; cases 1 to 3 differ from the
                    // default only in the log message.
                    switch (resultcode) {
                        case 0:
                            break;
                        case 1:
                            //调取包名不存在
                            downloadPlugin(context);
                            MyLog.e("调取包名不存在");
                            break;
                        case 2:
                            //调取activity不存在
                            downloadPlugin(context);
                            MyLog.e("调取activity不存在");
                            break;
                        case 3:
                            //调取activity不存在
                            downloadPlugin(context);
                            MyLog.e("调取activity不存在");
                            break;
                        default:
                            downloadPlugin(context);
                            break;
                    }
                }

            } else {
                downloadPlugin(context);
            }

        } else {
            ToastHelper.ShowToast("正在下载，请稍后");
        }
    }

    /**
     * 下载插件
     *
     * @param context
     */
    public static void downloadPlugin(final BaseSwipActivity context) {
        // The dialog is shown before its positive-click listener is attached, and the download
        // starts only from that listener.
        DialogHelper.HoloDialogFragment holoAlertFragment = DialogHelper.HoloDialogFragment.getInstance(0);
        holoAlertFragment.setMessage("需要下载该视频插件，点击确定开始下载");
        holoAlertFragment.show(context.getSupportFragmentManager(), "HoloAlertDialog");
        holoAlertFragment.setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(DialogHelper.HoloDialogFragment holoAlertDialogFragment) {
                holoAlertDialogFragment.dismiss();
                // Resetting the flag makes the next GotoVideo after this download wait through the
                // five-second loading delay again.
                App.getInstance().getmSharedPreferenceData().setPluginLoading(0);
                String url = "https://android.app.example/plugin/videoPlugin.jar";
                File dir = new File(GlobalInfo.pluginPath);
                // This bean is written with its full name because the App class imported above has
                // the same simple name.
                final com.dratevan.dev.persistence.bean.App app= new com.dratevan.dev.persistence.bean.App();
                app.setAndroid(url);
                app.setName(VIDEO_PLUGIN_NAME);
                app.setType(3);
                // The jar is saved under the temporary name in the plugin directory, so the final
                // name appears only through the rename in onComplete.
                DownloadManager.getInstance().download(
                VIDEO_PLUGIN_TEMP+VIDEO_PLUGIN_EXTESTION, url, dir, new CallBack() {
                    @Override
                    public void onDownloadStart() {
                        app.setStatus(5);

                    }

                    @Override
                    public void onConnected(long total, boolean isRangeSupport) {
                        app.setStatus(2);
                        NotificationUtils.notifi(context, app);
                    }

                    @Override
                    public void onProgress(long finished, long total, int progress) {
                        app.setStatus(2);
                        app.setProgress(progress);
                        NotificationUtils.notifi(context,app);
                    }

                    @Override
                    public void onComplete() {
                        // The download record is removed by the URL stored on the bean, which is
                        // the same URL passed to download.
                        DownloadManager.getInstance().delete(app.getAndroid());
                        app.setStatus(8);
                        File PluginTemp = new File(GlobalInfo.pluginPath,VIDEO_PLUGIN_TEMP+VIDEO_PLUGIN_EXTESTION);
                        MyLog.e(PluginTemp.getAbsolutePath()+"========="+PluginTemp.exists());
                        // The temporary file replaces the final one only if it exists; the event
                        // below and the reset of downloadstate happen either way.
                        if(PluginTemp.exists()){
                            PluginTemp.renameTo(
                            new File(GlobalInfo.pluginPath, VIDEO_PLUGIN_NAME+VIDEO_PLUGIN_EXTESTION));
                        }
                        EventBus.getDefault().post(new PluginEvent(GlobalInfo.pluginPath,VIDEO_PLUGIN_NAME+VIDEO_PLUGIN_EXTESTION,-1));
                        downloadstate = 0;
                        NotificationUtils.notifi(context,app);

                    }

                    @Override
                    public void onDownloadPause() {

                        app.setStatus(3);
                        NotificationUtils.notifi(context, app);
                    }

                    @Override
                    public void onDownloadCancel() {

                        app.setStatus(4);
                        NotificationUtils.notifi(context, app);
                    }

                    @Override
                    public void onFailure(DownloadException e) {
                        // Unlike the pause and cancel callbacks, failure records the status
                        // without posting a notification.
                        app.setStatus(7);
                        e.printStackTrace();

                    }
                });
            }
        });
    }

}
