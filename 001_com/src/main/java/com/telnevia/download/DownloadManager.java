/*
 * Queues, runs, pauses and removes download tasks, each keyed by an id derived from its download
 * URL. A task sits in waitlist while queued, downloadquen while running and pauselist while
 * stopped, and downloadlist indexes them until finish or remove. Operations that free a running
 * slot or add a waiter call downloadNext, which moves the head of waitlist into a three-thread
 * pool. Each added task gets a database row, which finish and remove delete. Global listeners get
 * upDataOnChange after add, remove and finish.
 */
package com.telnevia.download;

import android.content.Context;

import com.telnevia.download.database.DatabaseManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

	private Context context;
	/**
	 * Created once by getInstance; the Context from the first call is kept for all later ones.
	 */
	public static DownloadManager singleton;

	public LinkedList<DownloadTask> downloadquen;
	
	public ConcurrentHashMap<String, DownloadTask> downloadlist;

	/** 队列中的任务 */
	public LinkedList<DownloadTask> waitlist;

	/**
	 * Runs the managed tasks' threads. Core and maximum size are both 3, so extra submissions wait
	 * in its 200-slot queue.
	 */
	ThreadPoolExecutor threadPool = null;

	/**
	 * Backs start_noqueue only: both thread counts equal maxQueue (200), so such downloads are not
	 * bound by MaxDownloadtaskNum.
	 */
	ThreadPoolExecutor threadPool_noqueue = null;

	private int corePoolSize = 3;

	private int maximumPoolSize = 3;

	private long keepAliveTime = 1;

	private int maxQueue = 200;

	/**
	 * 暂停中的任务
	 */
	public LinkedList<DownloadTask> pauselist;
	
	/** 同时下载任务个数 */
	public int MaxDownloadtaskNum = 3;

	/**
	 * Global listeners told through notifition, separate from each DownloadInfo's per-download
	 * callbacks.
	 */
	private List<ICallback> callbacklist;

	private DownloadManager(Context context) {
		this.context = context;
		downloadquen = new LinkedList<DownloadTask>();
		downloadlist = new ConcurrentHashMap<String, DownloadTask>();
		waitlist = new LinkedList<DownloadTask>();
		pauselist = new LinkedList<DownloadTask>();
		threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
				new ArrayBlockingQueue<Runnable>(maxQueue));
		threadPool_noqueue = new ThreadPoolExecutor(maxQueue, maxQueue, keepAliveTime, TimeUnit.MILLISECONDS,
				new ArrayBlockingQueue<Runnable>(maxQueue));
		callbacklist = new ArrayList<ICallback>();
	}

	public static DownloadManager getInstance(Context context) {
		if (singleton == null) {
			synchronized (DownloadManager.class) {
				if (singleton == null) {
					singleton = new DownloadManager(context);
				}
			}
		}
		return singleton;
	}

	public void initManager() {
	}

	/***************************************************************************************************************
	 * 下载
	 ***************************************************************************************************************/

	/**
	 * 添加一个下载任务
	 * 
	 * @param downloadinfo
	 */
	public synchronized String addTask(DownloadInfo downloadinfo) throws Exception {
		// The task is built before the duplicate check, so its thread exists and a wait message is
		// already posted. Its id is the MD5 of the download URL, so adding the same URL twice
		// throws.
		DownloadTask task = new DownloadTask(context, downloadinfo);
		if (downloadlist.containsKey(task.id))
			throw new Exception("download already exists");
		else
			task.state = DownloadTask.STATE_WAIT;
		downloadlist.put(task.id, task);
		waitlist.addLast(task);
		// The database returns the row id, which remove and finish use to delete the row and the
		// thread uses to store size and progress.
		downloadinfo.setId(DatabaseManager.getInstance(context).addTaskToDb(
				downloadinfo.getFont().getFontLocalPath(), downloadinfo));
		// Starts the task at once if a slot is free; otherwise it waits at the tail of waitlist.
		downloadNext();
		notifition();
		return task.id;
	}

	/**
	 * 删除一个下载任务
	 * 
	 * @param id
	 */
	public synchronized boolean remove(String id) {
		if (id == null || !downloadlist.containsKey(id)) {
			return false;
		}
		DownloadTask task = downloadlist.get(id);
		// The task leaves whichever list its state puts it in; FAIL and FINISH states touch no
		// list.
		switch (task.state) {
		case DownloadTask.STATE_WAIT:
			waitlist.remove(task);
			break;
		case DownloadTask.STATE_DOWNLOADING:
			// Clearing hasRun makes a running thread leave its read loop. threadPool.remove only
			// drops the thread if no worker has taken it yet.
			task.stop();
			threadPool.remove(task.thread);
			downloadquen.remove(task);
			break;
		case DownloadTask.STATE_STOP:
			pauselist.remove(task);
			break;
		}
		downloadlist.remove(id);// 从任务列表中移除
		DatabaseManager.getInstance(context).removeTaskInDb(task.downloadinfo.getId());// 从数据库移除
		downloadNext();
		notifition();
		return true;
	}

	/**
	 * 开始下载
	 * 
	 * @param task
	 */
	public synchronized void start(DownloadTask task) throws Exception {
		if (task == null)
			throw new Exception("task is null");
		// Does nothing when three tasks already run or this one is running. Unlike downloadNext,
		// it can start any waiting task, not only the head.
		if (downloadquen.size() < MaxDownloadtaskNum && !downloadquen.contains(task)) {
			downloadquen.add(task);
			task.start();
			threadPool.execute(task.thread);
			waitlist.remove(task);
		}
	}

	/**
	 * Reached from the task's handler after its success callbacks. It frees the running slot,
	 * drops the record and database row, then starts the next waiter.
	 */
	public synchronized void finish(DownloadTask task) {
		if (task != null) {
			downloadlist.remove(task.id);
			downloadquen.remove(task);
			DatabaseManager.getInstance(context).removeTaskInDb(task.downloadinfo.getId());// 从数据库移除
			downloadNext();
			notifition();
		}
	}

	/**
	 * 停止下载
	 * 
	 * @param task
	 */
	public synchronized void stop(DownloadTask task) throws Exception {
		if (task == null)
			throw new Exception("task is null");
		switch (task.state) {
		case DownloadTask.STATE_WAIT:
			task.stop();
			waitlist.remove(task);
			pauselist.addLast(task);
			break;
		case DownloadTask.STATE_DOWNLOADING:
			task.stop();
			threadPool.remove(task.thread);
			downloadquen.remove(task);
			pauselist.addLast(task);
			break;
		}
		// Only a waiting or running task goes to pauselist.
		downloadNext();
	}

	/**
	 * 停止下载
	 * 
	 * @param id
	 */
	public synchronized void stop(String id) throws Exception {
		if (id == null) {
			throw new Exception("task is null");
		}
		// Finds only tasks still in downloadlist, so a finished or removed id throws like a null
		// one.
		DownloadTask task = getDownload(id);
		if (task == null) {
			throw new Exception("task is null");
		}
		switch (task.state) {
		case DownloadTask.STATE_WAIT:
			task.stop();
			waitlist.remove(task);
			pauselist.addLast(task);
			break;
		case DownloadTask.STATE_DOWNLOADING:
			task.stop();
			threadPool.remove(task.thread);
			downloadquen.remove(task);
			pauselist.addLast(task);
			break;
		}
		downloadNext();
	}

	public synchronized void restart(DownloadTask task) throws Exception {
		if (task == null)
			throw new Exception("task is null");
		// Only a stopped task is taken out of pauselist and appended to waitlist.
		switch (task.state) {
		case DownloadTask.STATE_STOP:
			task.state = DownloadTask.STATE_WAIT;
			pauselist.remove(task);
			waitlist.addLast(task);
			break;
		}
		downloadNext();
	}

	public synchronized void restart(String id) throws Exception {
		if (id == null) {
			throw new Exception("task is null");
		}
		DownloadTask task = getDownload(id);
		if (task == null) {
			throw new Exception("task is null");
		}
		switch (task.state) {
		case DownloadTask.STATE_STOP:
			task.state = DownloadTask.STATE_WAIT;
			pauselist.remove(task);
			waitlist.addLast(task);
			break;
		}
		downloadNext();
	}

	public synchronized void restartAll() {
	}

	public synchronized void stopAll() {

	}

	public synchronized void removeAll() {
	}

	/**
	 * 开始等待队列中的下一个任务
	 */
	public void downloadNext() {
		// Not synchronized itself; each caller in this class is synchronized, which keeps the list
		// checks and updates together.
		DownloadTask task = null;
		try {
			// getFirst throws on an empty waitlist. The catch leaves task null, so an empty queue
			// just returns.
			task = waitlist.getFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (task == null) {
			return;
		}
		// Only the head is tried. If three tasks run, the head waits for the next finish, remove
		// or stop.
		if (downloadquen.size() < MaxDownloadtaskNum && !downloadquen.contains(task)) {
			downloadquen.add(task);
			// Sets DOWNLOADING and hasRun before the thread is submitted, so the read loop does
			// not see an earlier stop flag.
			task.start();
			threadPool.execute(task.thread);
			waitlist.removeFirst();
		}
	}

	public DownloadTask getDownload(String id) {
		return downloadlist.get(id);
	}

	/**
	 * 添加全局Callback
	 * 
	 * @param callback
	 */
	public void setCalback(ICallback callback) {
		this.callbacklist.add(callback);
	}

	/**
	 * 移除全局Callback
	 * 
	 * @param callback
	 */
	public void removecallback(ICallback callback) {
		this.callbacklist.remove(callback);
	}

	/**
	 * Returns a new list of all tracked tasks, ordered by the hash map's keys rather than by when
	 * they were added.
	 */
	public synchronized List<DownloadTask> getDownloadlist() {
		ArrayList<DownloadTask> list = new ArrayList<DownloadTask>();
		Set<String> set = downloadlist.keySet();
		for (String key : set) {
			list.add(downloadlist.get(key));
		}
		return list;
	}

	public synchronized void notifition() {
		for (ICallback callback : callbacklist) {
			callback.upDataOnChange();
		}
	}

	/**
	 * Runs a download outside all lists and the running limit, and adds no database row. The
	 * returned task is the only handle to it.
	 */
	public DownloadTask start_noqueue(DownloadInfo downloadinfo) {
		DownloadTask task = new DownloadTask(context, downloadinfo);
		threadPool_noqueue.execute(task.thread);
		return task;
	}

	public void stop_noqueue(DownloadTask task) {
		// Drops the thread only if it has not yet started; hasRun is left as it is.
		if (task != null)
			threadPool_noqueue.remove(task.thread);
	}

	/**************************************************************************************************
	 * 全局callback接口
	 **************************************************************************************************/
	public interface ICallback {
		public void upDataOnChange();
	}
}
