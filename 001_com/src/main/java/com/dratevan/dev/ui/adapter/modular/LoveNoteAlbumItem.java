/*
 * Holds one album photo's size, crop size, timestamp, image paths and selection state, and can be
 * serialised. setChecked stores the flag and at once calls any listener registered through
 * setOnCheckedChangeListener, so a view can follow selection changes. Items are equal by id, sort
 * by time ascending, and filterData turns a colon-separated crop string into four integers.
 */
package com.dratevan.dev.ui.adapter.modular;

import com.dratevan.dev.util.StringUtil;

import java.io.Serializable;

public class LoveNoteAlbumItem  implements Serializable,Comparable<LoveNoteAlbumItem>{
	/**
	 * Java serialisation compares this value, so stored copies written with a different value are
	 * rejected on reading.
	 */
	private static final long serialVersionUID = 2L;
	public final static String Key = "LoveNoteAlbumItem";
	private int id;
	int height;
	int width;
	int cutHeight;
	int cutWidth;
	long  time;
	private String img;
	private String url;
	private String description;
	private String path;
	private String localpath;
	private boolean isChecked = false;
	private int position;
	private boolean isSkip = false;

	public boolean isSkip() {
		return isSkip;
	}

	public void setSkip(boolean isSkip) {
		this.isSkip = isSkip;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getCutHeight() {
		return cutHeight;
	}

	public void setCutHeight(int cutHeight) {
		this.cutHeight = cutHeight;
	}

	public int getCutWidth() {
		return cutWidth;
	}

	public void setCutWidth(int cutWidth) {
		this.cutWidth = cutWidth;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean getChecked() {
		return isChecked;
	}

	public void setChecked(boolean ischeck) {
		// The listener runs on every call, even when the value is unchanged, and is skipped when
		// none is set.
		this.isChecked = ischeck;
		if(checkedChangeListener != null){
			checkedChangeListener.checkedChanged(ischeck);
		}
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}


	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
		this.checkedChangeListener=listener;
	}

	/**
	 * transient keeps the listener out of serialised data, so a deserialised item has no listener
	 * until one is set again.
	 */
	private transient OnCheckedChangeListener checkedChangeListener;
	public static interface OnCheckedChangeListener{
		public void checkedChanged(boolean isChecked);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getLocalpath() {
		return localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}


	/**
	 * 分割字符串，获取尺寸
	 * @param tempcut   字符串
	 * @return   返回数组
	 */
	public static int[] filterData(String tempcut){
		// Expects "a:b,c:d"; "5:30,40:7" gives [5, 40, 30, 7], the two middle numbers swapped. A
		// part that is not an integer leaves its slot at 0, and when StringUtil.isNotNull rejects
		// the string all four stay 0.
		int[] cutSize=new int[4];
		if(StringUtil.isNotNull(tempcut)){
			if(StringUtil.isInteger(tempcut.split(":")[0])&&StringUtil.isNotNull(tempcut.split(":")[0])){
				cutSize[0]=Integer.valueOf((tempcut.split(":")[0]));
			}
			if(StringUtil.isNotNull(tempcut.split(":")[1])){
				if(StringUtil.isInteger(tempcut.split(":")[1].split(",")[1])&&StringUtil.isNotNull(tempcut.split(":")[1].split(",")[1])){
					cutSize[1]=Integer.valueOf(tempcut.split(":")[1].split(",")[1]);
				}
				if(StringUtil.isInteger(tempcut.split(":")[1].split(",")[0])&&StringUtil.isNotNull(tempcut.split(":")[1].split(",")[0])){
					cutSize[2]=Integer.valueOf(tempcut.split(":")[1].split(",")[0]);
				}
			}
			if(StringUtil.isInteger(tempcut.split(":")[2])&&StringUtil.isNotNull(tempcut.split(":")[2])){
					cutSize[3]= Integer.valueOf(tempcut.split(":")[2]);
			}
		}
		return cutSize;
	}



	@Override
	public String toString() {
		// Shows only crop size and url, not id, time or paths.
		return "LoveNoteAlbumItem{" +
				"cutHeight=" + cutHeight +
				", cutWidth=" + cutWidth +
				", url='" + url + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {

		if(o instanceof LoveNoteAlbumItem){
			LoveNoteAlbumItem oldItem = (LoveNoteAlbumItem) o;
			if(oldItem.getId() == this.getId()){
				return true;
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public int compareTo(LoveNoteAlbumItem another) {


		// Ascending by time using comparisons rather than subtraction, so large gaps between long
		// values cannot wrap.
		return this.getTime() < another.getTime() ? -1 : (this.getTime() == another.getTime() ? 0 : 1);
	}
}
