package com.torberio.fontsdk.bean;

import android.text.TextUtils;

import java.io.File;

/** A font of the font list: its server data, where its files were saved and how far its download is. */
public class Font {

    private int fontId;
    private String fontName;
    private long fontSize;
    private String userName;
    private String downloadUrl;
    private String lauguage;
    private String thumbnailUrl;
    private String backUpUrl;
    private String fontKey;
    private String fontLocalPath;
    private String zhLocalPath;
    private String enLocalPath;
    private String thumbnailLocalPath;
    private long downloadDate;
    private float downloadProgress;
    private boolean downloaded;

    public int getFontId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public long getFontSize() {
        return fontSize;
    }

    public void setFontSize(long fontSize) {
        this.fontSize = fontSize;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLauguage() {
        return lauguage;
    }

    public void setLauguage(String lauguage) {
        this.lauguage = lauguage;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBackUpUrl() {
        return backUpUrl;
    }

    public void setBackUpUrl(String backUpUrl) {
        this.backUpUrl = backUpUrl;
    }

    public String getFontKey() {
        return fontKey;
    }

    public void setFontKey(String fontKey) {
        this.fontKey = fontKey;
    }

    public String getFontLocalPath() {
        return fontLocalPath;
    }

    public void setFontLocalPath(String fontLocalPath) {
        this.fontLocalPath = fontLocalPath;
    }

    public String getZhLocalPath() {
        return zhLocalPath;
    }

    public void setZhLocalPath(String zhLocalPath) {
        this.zhLocalPath = zhLocalPath;
    }

    public String getEnLocalPath() {
        return enLocalPath;
    }

    public void setEnLocalPath(String enLocalPath) {
        this.enLocalPath = enLocalPath;
    }

    public String getThumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    public long getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(long downloadDate) {
        this.downloadDate = downloadDate;
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /** The download url under the name the font list and events use. */
    public String getDownloadUr() {
        return downloadUrl;
    }

    public void setDownloadUr(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isCanDownload() {
        return !TextUtils.isEmpty(downloadUrl);
    }

    /** LOCAL when its file is on disk, SUCCESS once downloaded, PROCESS while downloading, else NONE. */
    public FontStatus getFontState() {
        if (fontLocalPath != null && new File(fontLocalPath).exists()) {
            return FontStatus.LOCAL;
        }
        if (downloaded) {
            return FontStatus.SUCCESS;
        }
        return downloadProgress > 0 ? FontStatus.PROCESS : FontStatus.NONE;
    }
}
