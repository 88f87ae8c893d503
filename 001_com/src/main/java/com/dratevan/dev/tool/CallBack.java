package com.dratevan.dev.tool;

import com.dratevan.dev.core.DownloadException;

/**
 * 下载过程中回调接口，用以回调下载过程中的状态以及相应的处理动作
 */
public interface CallBack {
  /**
   * Called before the connection is made; implementations mark the item as waiting.
   */
  public void onDownloadStart();

  /**
   * total is the content length; isRangeSupport tells whether the server accepts byte-range
   * requests.
   */
  public void onConnected(long total, boolean isRangeSupport);

  /**
   * 回调动作
   * 
   * @param finished 已经下载的数据长度
   * @param length 总长度
   * @param progress 下载进度
   */
  public void onProgress(long finished, long length, int progress);

  /**
   * 下载完成以后的动作
   */
  public void onComplete();

  public void onDownloadPause();

  public void onDownloadCancel();

  public void onFailure(DownloadException e);

}
