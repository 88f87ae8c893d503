/*
 * Downloads one font over HTTP into a .tmp file beside its target path. When a total size is
 * already known, it resumes with a Range header. Bytes are buffered in memory and written in 160
 * KiB steps, each followed by a database progress update and a percentage callback. When the
 * counted bytes reach the total, the file gets its final name, is unzipped into the font folder
 * with a JSON .meta file, and the task is told it finished.
 */
package com.telnevia.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.telnevia.download.database.Constants;
import com.telnevia.download.database.DatabaseManager;
import com.telnevia.download.http.HttpRequestService;
import com.telnevia.download.utils.FileUtils;
import com.telnevia.download.utils.GlobalConfig;
import com.telnevia.download.utils.JsonUtils;
import com.telnevia.download.utils.MD5Generate;
import com.telnevia.download.utils.NetworkTools;
import com.torberio.fontsdk.bean.Font;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpException;

public class DownloadThread extends Thread {

	public static final String ACCEPT = "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*";

	private Context ctx;
	private long startPos = 0;
	private long endPos;
	private DownloadTask task;
	private DownloadInfo info;
	public Notification notification;
	public NotificationManager nm;

	/**
	 * volatile because DownloadTask.start and stop write it from another thread while run reads
	 * it.
	 */
	volatile boolean hasRun = true;

	public DownloadThread(Context ctx, DownloadTask task) {
		this.ctx = ctx;
		this.task = task;
		this.info = task.downloadinfo;
		task.onWait();
	}

	@Override
	public void run() {
		NetworkTools.checkNetworkStatus(ctx);
		task.onStart();// 回调

		try {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put(
					"Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			headers.put("Accept-Language", "zh-CN");
			headers.put("Charset", "UTF-8");
			// A known total means an earlier attempt stored sizes, so the request continues from
			// currersize.
			if (info.totalsize > 0) {
				// 断点续传
				if (info.currersize == info.totalsize) {// 文件大小已经下载完毕
					// If every byte was already counted, the finished file is renamed back to .tmp
					// and the position moves back 10 bytes. The last bytes are then fetched again,
					// and the rename, unzip and finish steps run. For example, totalsize 1000
					// gives currersize 990 and Range bytes=990-1000.
					File done = new File(info.fontLocalPath);
					File tmp = new File(info.fontLocalPath + ".tmp");
					if (done.exists() && !tmp.exists()) {
						done.renameTo(tmp);
					}
					info.currersize = info.totalsize - 10;
				}
				// raf also seeks to startPos, so the file and the Range request begin at the same
				// byte.
				this.startPos = info.currersize;
				this.endPos = info.totalsize;
				headers.put("Range", "bytes=" + startPos + "-" + endPos);
			}
			headers.put("Connection", "Keep-Alive");
			HttpRequestService httpService = new HttpRequestService(ctx);
			httpService.downFile(task.downloadinfo.getFont().getDownloadUrl(), headers,
					new HttpRequestService.OnFileDownload() {

						@Override
						public void sendMessage(InputStream in, long length, Header header, String url) {
							try {
								initDownloadDir(info.fontLocalPath);
							} catch (Exception e) {
								e.printStackTrace();
								task.onFail(e.getMessage());
								return;
							}
							if (in != null) {
								// On a first download, the length the service reports becomes the
								// total, both in memory and in the database.
								if (info.totalsize <= 0) {
									// 第一次下载，设置文件长度
									DatabaseManager.getInstance(ctx).updateTaskTotalLengthInDb(info.getId(), length);
									info.totalsize = length;
								}
								byte[] buffer = new byte[GlobalConfig.HTTP_SOCKET_BUFFER_SIZE];
								RandomAccessFile raf = null;
								ByteArrayOutputStream bos = null;
								try {
									raf = new RandomAccessFile(info.fontLocalPath + ".tmp", "rwd");
									raf.seek(startPos);// 跳过已经下载的文件大小
									int offest = 0;
									int templen = 0;// 临时针对每一个文件记录当前下载的大小
									bos = new ByteArrayOutputStream();// 创建缓存
									while ((offest = in.read(buffer, 0, GlobalConfig.HTTP_SOCKET_BUFFER_SIZE)) != -1) {
										// On a stop, the bytes of the read just made are neither
										// buffered nor counted. Earlier buffered bytes are still
										// written after the loop.
										if (!hasRun) { // 暂停是跳出循环
											break;
										}
										bos.write(buffer, 0, offest);
										info.currersize += offest;
										templen += offest;
										// Progress is stored only at these 160 KiB steps, so the
										// database value can lag the bytes on disk by up to that
										// much.
										if (templen >= 163840) {
											updatanotification();
											raf.write(bos.toByteArray());// 写缓存
											bos.reset();// 清空缓存
											templen = 0;
											// 更新数据库的下载进度信息
											DatabaseManager.getInstance(ctx).updateTaskProgressInDb(info.getId(),
													info.currersize, 2);// 更新数据库
											// Multiplying by 100L keeps the math in long. For
											// example, 409600 of 1024000 bytes gives 40.
											task.onProgress((int) (100L * info.currersize / info.totalsize));
										}
									}
									raf.write(bos.toByteArray());// 写缓存
									bos.reset();// 清空缓存
									// A stopped loop leaves currersize below the total, so the
									// file stays .tmp and no finish is sent.
									if (info.currersize >= info.totalsize) {
										File file = new File(info.fontLocalPath + ".tmp");
										file.renameTo(new File(info.fontLocalPath));
										// unzip wraps any failure in a RuntimeException, which the
										// catch below turns into onFail. The rename has already
										// happened, and finish is skipped.
										unzip(info.getFont());
										updatanotification();
										finish(); // 下载完成
									}

								} catch (Exception e) {
									e.printStackTrace();
									// Writes the bytes buffered since the last step, so the .tmp
									// file matches currersize.
									if (raf != null && bos != null) {
										try {
											raf.write(bos.toByteArray());// 异常写缓存
										} catch (IOException e1) {
											e1.printStackTrace();
										}
									}
									task.onFail(e.getMessage());
								} finally {
									if (raf != null) {
										try {
											raf.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}

					}, true);

		} catch (HttpException e) {
			e.printStackTrace();
			task.onFail(e.getMessage());
		}
	}

	/**
	 * 检测文件夹是否存在，不存在则创建
	 * 
	 * @param path
	 * @throws Exception
	 */
	public void initDownloadDir(String path) throws Exception {
		boolean SDCardIsExist = DownloadUtils.checkSDCard();
		if (!SDCardIsExist)
			throw new Exception("SDcard not exists");
		else if (path == null) {
			throw new Exception("path is null");
		}

		// The directory is the text before the last '/'. A path without '/' makes substring throw,
		// and the caller reports that through onFail.
		path = path.substring(0, path.lastIndexOf("/"));
		File downloaddir = new File(path);
		if (!downloaddir.exists()) {
			downloaddir.mkdirs();
		}// 文件夹不存在时创建文件夹
	}

	public void finish() {

		task.onFinish();
	}

	private void updatanotification() {

	}

	/**
	 * Font 解压
	 * 
	 * @param font
	 */
	public void unzip(Font font) {
		try {
			String LocalFontPath = Constants.FOLDER_FONT;
			if (font != null) {
				String fileName = MD5Generate.getMD5Pass(font.getDownloadUrl());
				// 生成apk本地路径信息
				String apkFile = info.fontLocalPath;
				File apk = new File(apkFile);

				InputStream in = null;
				// 检查文件大小
				long size = 0;
				try {
					in = new FileInputStream(apk);
					// available() serves as the size check. An open error or empty file skips
					// extraction and leaves the font unchanged.
					size = in.available();
				} catch (Exception e) {
					e.printStackTrace();
					size = 0;
				} finally {
					if (in != null) {
						in.close();
					}
				}
				if (size != 0) {
					font.setFontLocalPath(apkFile);
					font.setZhLocalPath(LocalFontPath + fileName + "-zh.ttf");
					font.setEnLocalPath(LocalFontPath + fileName + "-en.ttf");
					font.setDownloadDate(System.currentTimeMillis());
					// 1.解压两种语言文件
					FileUtils.unzipApk(apkFile, LocalFontPath, fileName);
					// 2.保存字体信息
					JsonUtils.saveFontJsonStr(font, LocalFontPath + fileName + ".meta");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

}
