package com.telnevia.download;

/**
 * Called on the Looper thread of the task's Handler; progress is a whole percent.
 */
public interface ICallback {
	/**
	 * 开始下载回调
	 */
	public void onDownloadStart();

	/**
	 * 下载成功回调
	 */
	public void onDownloadSuccess();

	/**
	 * 下载失败回调
	 * 
	 * @param errormsg
	 */
	public void onDownloadfail(String errormsg);

	/**
	 * 下载进度信息
	 * 
	 * @param progress
	 */
	public void onDownloadProgress(int progress);

	/**
	 * 停止下载回调
	 */
	public void onDownloadStop();

}
