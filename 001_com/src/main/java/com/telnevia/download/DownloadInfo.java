/*
 * Holds the per-download state that a task and its thread share: the font being fetched, the local
 * target path, the database row id, and the byte counts used for resuming. Listeners added here
 * are per-download ones, which the task's handler walks on each event. Callers read and write the
 * public size fields directly.
 */
package com.telnevia.download;

import com.torberio.fontsdk.bean.Font;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfo {

	private Font font;
	private DownloadType type = DownloadType.Font;
	public String fontLocalPath;
	private long id;
	/** 文件总大小 */
	public long totalsize;
	/** 当前文件大小 */
	public long currersize;
	private List<ICallback> callbacklist = new ArrayList<ICallback>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public DownloadType getType() {
		return type;
	}

	public void setType(DownloadType type) {
		this.type = type;
	}

	/**
	 * Stores into totalsize. A value above zero is what makes the thread send a Range header and
	 * resume.
	 */
	public void setFilesize(long filesize) {
		this.totalsize = filesize;
	}

	public void setCurrersize(long currersize) {
		this.currersize = currersize;
	}

	public void addCallback(ICallback callback) {
		this.callbacklist.add(callback);
	}

	public void removeCallback(ICallback callback) {
		this.callbacklist.remove(callback);
	}

	public void setLocalpath(String localpath) {
		this.fontLocalPath = localpath;
	}

	public enum DownloadType {
		/**
		 * 缩略图
		 */
		Thumbnail,
		/**
		 * 字体文件
		 */
		Font,
		/**
		 * APK
		 */
		APK,
		/**
		 * 文件
		 */
		File;
	}

	public List<ICallback> getCallbacklist() {
		return callbacklist;
	}

}
