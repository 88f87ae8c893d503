/*
 * Service that receives the shared download manager's callbacks and turns them into notifications,
 * events and follow-up actions. onCreate registers it on the EventBus and hands it to the manager
 * as listener; onDestroy unregisters it. Most callbacks refresh the task's notification through
 * notfi. On completion the task's kuozhan JSON is parsed as an App, and its type picks the action:
 * install an APK, mark a font downloaded, put the plugin jar in place, or announce a face pack
 * zip. perTemp and PluginUtil.downloadstate carry progress and plugin state between callbacks.
 */
package com.dratevan.dev.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.event.FaceDownloadResultEvent;
import com.dratevan.dev.event.FaceEvent;
import com.dratevan.dev.event.FontManagerEvent;
import com.dratevan.dev.event.PluginEvent;
import com.dratevan.dev.ui.activity.AppRecommActivity;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.NotificationHelper;
import com.dratevan.dev.util.PluginUtil;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.download.core.DownloadManagerPro;
import com.dratevan.dev.util.download.report.ReportStructure;
import com.dratevan.dev.util.download.report.listener.DownloadManagerListener;
import com.ryg.dynamicload.event.BaseEvent;
import com.torberio.fontsdk.bean.Font;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description 下载回调服务
 */

public class DownloadHandler extends Service implements DownloadManagerListener {

	/**
	 * Same object as App.getInstance().dm; it is set in onCreate, so the callbacks rely on
	 * onCreate having run.
	 */
	DownloadManagerPro mDownloadManagerPro;

	/**
	 * Last whole percent notified for each task id; seeded with 0 when a task starts and removed
	 * when it completes.
	 */
	private Map<Long, Integer> perTemp = new HashMap<Long, Integer>();

	/**
	 * Returning null means the service can be started but not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		MyLog.e("DownloadHandler 开始绑定");
		return null;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		MyLog.e("DownloadHandler 初始化");
		EventBus.getDefault().register(this);
		mDownloadManagerPro = App.getInstance().dm;
		// Registers this service as the listener for every download callback below.
		mDownloadManagerPro.init("LoveNote/", 3*4, this);
		initAppointment(this);
	}

	public void initAppointment(Context context) {

	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Main-thread subscriber for BaseEvent posts on the de.greenrobot default bus; it only logs.
	 */
	public void onEventMainThread(BaseEvent event){
		MyLog.e("hahahha");
	}

	@Override
	public void OnDownloadStarted(long taskId) {
		MyLog.e("开始" + "---" + taskId);
		// Seeds the baseline that onDownloadProcess compares against.
		perTemp.put(taskId, 0);
		ReportStructure report = App.getInstance().dm.singleDownloadStatus((int) taskId);
		if(!StringUtil.isNull(report.getTask().kuozhan)){
			Gson g = new Gson();
			com.dratevan.dev.persistence.bean.App app = g.fromJson(report.getTask().kuozhan, com.dratevan.dev.persistence.bean.App.class);
			// Type 3 sets the plugin flag to 1; completion or a lost connection sets it back to 0.
			if(app.getType() == 3){
				PluginUtil.downloadstate = 1;
			}
		}
		notfi(taskId);
	}

	@Override
	public void OnDownloadPaused(long taskId) {
		MyLog.e("暂停" + "---" + taskId);
		notfi(taskId);
	}

	@Override
	public void onDownloadProcess(long taskId, double percent,
			long downloadedLength) {
		// Truncates the percent, e.g. 37.8 becomes 37. The notification is refreshed only when
		// that whole number rises above the stored one, so progress ticks within one percent cause
		// no extra notifications.
		int newper = (int) percent;
		if (newper > perTemp.get(taskId)) {
			perTemp.put(taskId, newper);
			notfi(taskId);
			MyLog.e(taskId + "---Process----percent---" + percent);
		}
	}

	@Override
	public void OnDownloadFinished(long taskId) {
		MyLog.e("下载finished" + "---" + taskId);
		notfi(taskId);
	}

	@Override
	public void OnDownloadRebuildStart(long taskId) {
		MyLog.e("文件构建开始" + "---" + taskId);
	}

	@Override
	public void OnDownloadRebuildFinished(long taskId) {
		MyLog.e("下载重新开始" + "finished" + "---" + taskId);
		notfi(taskId);
	}

	@Override
	public void OnDownloadCompleted(long taskId) {
		// Decremented here and in connectionLost, once for each task that ends either way.
		mDownloadManagerPro.maxDownloadingMath--;
		MyLog.e("下载完成" + "---" + taskId);
		notfi(taskId);
		perTemp.remove(taskId);
		// The result is only logged.
		boolean notifiedChecked = mDownloadManagerPro.notifiedTaskChecked();
		ReportStructure report = App.getInstance().dm.singleDownloadStatus((int) taskId);
		MyLog.e(notifiedChecked + "---Finished---taskId---" + taskId);
		MyLog.e(notifiedChecked + "---Finished---Address---" + report.getSaveAddress());
		MyLog.e(notifiedChecked + "---Finished---Address---" + report.getName());
		MyLog.e(notifiedChecked + "---Finished---Address---" + report.getUrl());
		MyLog.e(notifiedChecked + "---Finished---Address---" + report.getTask().kuozhan);
		if(!StringUtil.isNull(report.getTask().kuozhan)){
			Gson g = new Gson();
			com.dratevan.dev.persistence.bean.App app = g.fromJson(report.getTask().kuozhan, com.dratevan.dev.persistence.bean.App.class);
			if(app != null){
				if (app.getType() == 1) {
					//app
					Intent pushtentIntent = new Intent(AppRecommActivity.ACTION);
					// The package name goes out under key pn before the installer is launched.
					pushtentIntent.putExtra("pn", app.getPackageName());
					sendBroadcast(pushtentIntent);
					//安装apk
					File f = new File(report.getSaveAddress());
					Intent install = new Intent(Intent.ACTION_VIEW);
					// A Service has no activity task of its own, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					install.setDataAndType(Uri.fromFile(f),	"application/vnd.android.package-archive");
					startActivity(install);
				}else if(app.getType() == 2){
					//字体
					Font f = app.getFont();
					f.setDownloaded(true);
					// This event is posted on the org.greenrobot bus, not the de.greenrobot bus
					// used elsewhere in this class, so font listeners must register on that bus.
					org.greenrobot.eventbus.EventBus.getDefault().post(new FontManagerEvent(2, f));
				}else if(app.getType() == 3){
					MyLog.e("插件下载完毕");
					File PluginTemp = new File(GlobalInfo.pluginPath, "videoPlugintemp.jar");
					MyLog.e(PluginTemp.getAbsolutePath()+"========="+PluginTemp.exists());
					// The jar arrives under a temp name and is renamed into place; the PluginEvent
					// below is posted even when the temp file is absent.
					if(PluginTemp.exists()){
						PluginTemp.renameTo(new File(GlobalInfo.pluginPath, "videoPlugin.jar"));;
					}
					EventBus.getDefault().post(new PluginEvent(GlobalInfo.pluginPath, "videoPlugin.jar", -1));
					PluginUtil.downloadstate = 0;
				}else if(app.getType() == 4){
					MyLog.e("表情包下载完毕");
					// The zip path is facePath plus the package name, e.g. package smile gives
					// facePath + "smile.zip".
					EventBus.getDefault().post(new FaceEvent(app.getPackageName(), GlobalInfo.facePath + app.getPackageName() + ".zip"));
				}
			}
		}
	}

	@Override
	public void connectionLost(long taskId) {
		mDownloadManagerPro.maxDownloadingMath--;
		// Resets the plugin flag for every lost task, whatever its type.
		PluginUtil.downloadstate = 0;
		ReportStructure report = App.getInstance().dm.singleDownloadStatus((int) taskId);
		MyLog.e(report.getState() + "----链接丢失---" + taskId);
		// State 5 is set before notfi, so the refreshed notification reads the new state.
		report.setState(5);
		notfi(taskId);
	}

	/**
	 * Shows or updates the task's download notification, then for tasks whose kuozhan parses to
	 * type 4 posts FaceDownloadResultEvent with the task id.
	 */
	private void notfi(long taskId) {
		NotificationHelper.showDownloadNotification(this, taskId);
		ReportStructure report = App.getInstance().dm.singleDownloadStatus((int) taskId);
		if(!StringUtil.isNull(report.getTask().kuozhan)){
			Gson g = new Gson();
			com.dratevan.dev.persistence.bean.App app = g.fromJson(report.getTask().kuozhan, com.dratevan.dev.persistence.bean.App.class);
			if(app.getType() == 4){
				EventBus.getDefault().post(new FaceDownloadResultEvent(taskId));
			}
		}
	}

}
