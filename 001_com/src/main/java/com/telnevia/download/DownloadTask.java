/*
 * Ties one DownloadInfo to the DownloadThread that fetches it and holds the state DownloadManager
 * sorts it by. The thread reports events through the on* methods, which post messages to a
 * Handler. The handler passes them to the info's callbacks and, on finish, hands the task back to
 * the manager. start and stop only set the state and the thread's hasRun flag.
 */
package com.telnevia.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telnevia.download.utils.MD5Generate;

public class DownloadTask {

	/** 等待状态 */
	public static final int STATE_WAIT = 1;
	/** 下载中 */
	public static final int STATE_DOWNLOADING = 2;
	/** 停止中 */
	public static final int STATE_STOP = 3;
	/** 失败 */
	public static final int STATE_FAIL = 4;
	/** 完成 */
	public static final int STATE_FINISH = 5;

	/** 等待状态 */
	public static final int CALLBACK_STATE_WAIT = 6;
	/** 开始状态 */
	public static final int CALLBACK_STATE_START = 7;
	/** 停止状态 */
	public static final int CALLBACK_STATE_STOP = 8;
	/** 失败状态 */
	public static final int CALLBACK_STATE_FAIL = 9;
	/** 完成状态 */
	public static final int CALLBACK_STATE_FINISH = 10;
	/** 进度更新 */
	public static final int CALLBACK_STATE_UPDATA = 11;

	/**
	 * MD5 of the font's download URL, used by DownloadManager as the key that rejects duplicates.
	 */
	public String id;
	/**
	 * Stays 0 until the manager gives it a state. The STATE_ codes 1–5 do not overlap the message
	 * codes 6–11.
	 */
	public int state = 0;
	public DownloadInfo downloadinfo;
	public DownloadThread thread;
	private DownloadManager manager;

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the task, so callbacks
	 * and manager.finish run there rather than on the download thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case CALLBACK_STATE_START:
				for (ICallback callback : downloadinfo.getCallbacklist()) {
					callback.onDownloadStart();
				}
				break;
			case CALLBACK_STATE_STOP:
				for (ICallback callback : downloadinfo.getCallbacklist()) {
					callback.onDownloadStop();
				}
				break;
			// Listeners get a wait message as onDownloadStart, the same as a real start.
			case CALLBACK_STATE_WAIT:
				for (ICallback callback : downloadinfo.getCallbacklist()) {
					callback.onDownloadStart();
				}
				break;
			case CALLBACK_STATE_FAIL:
				for (ICallback callback : downloadinfo.getCallbacklist()) {
					callback.onDownloadfail((String) msg.obj);
				}
				break;
			case CALLBACK_STATE_UPDATA:
				for (ICallback callback : downloadinfo.getCallbacklist()) {
					callback.onDownloadProgress(msg.arg1);
				}
				break;
			case CALLBACK_STATE_FINISH:
				for (ICallback callback : downloadinfo.getCallbacklist()) {
					callback.onDownloadSuccess();
				}
				// Runs after every listener has seen success, before the manager drops the task
				// and starts the next one.
				manager.finish(DownloadTask.this);
				break;
			}
		}
	};

	public DownloadTask(Context context, DownloadInfo downloadinfo) {
		this.downloadinfo = downloadinfo;
		this.id = MD5Generate.getMD5Pass(downloadinfo.getFont().getDownloadUrl());
		// The thread's constructor calls onWait, which needs handler. Field initializers run
		// before this body, so handler already exists.
		this.thread = new DownloadThread(context, this);
		manager = DownloadManager.getInstance(context);
	}

	public void onStart() {
		handler.sendEmptyMessage(CALLBACK_STATE_START);
	}

	public void onStop() {
		handler.sendEmptyMessage(CALLBACK_STATE_STOP);
	}

	/**
	 * 完成
	 */
	public void onFinish() {
		handler.sendEmptyMessage(CALLBACK_STATE_FINISH);

	}

	public void onFail(String msg) {
		Message message = new Message();
		message.what = CALLBACK_STATE_FAIL;
		message.obj = msg;
		handler.sendMessage(message);
	}

	public void onWait() {
		handler.sendEmptyMessage(CALLBACK_STATE_WAIT);
	}

	public void onProgress(int progress) {
		Message message = new Message();
		message.what = CALLBACK_STATE_UPDATA;
		message.arg1 = progress;
		handler.sendMessage(message);
	}

	public void stop() {
		// The thread checks hasRun once per buffer read, so it stops after the current read
		// returns.
		this.state = STATE_STOP;
		this.thread.hasRun = false;
	}

	public void start() {
		this.state = STATE_DOWNLOADING;
		this.thread.hasRun = true;
	}

}
