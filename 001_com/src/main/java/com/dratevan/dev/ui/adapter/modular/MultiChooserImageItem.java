package com.dratevan.dev.ui.adapter.modular;

import java.io.Serializable;

/**
 * One picture picked in the image chooser (passed between screens as JSON): its id, the picked
 * image and the files it is copied and uploaded to, its size and place, the caption tip, and
 * whether it is checked or skipped.
 */
public class MultiChooserImageItem implements Serializable {

    private int id;
    private String name;
    private String img;
    private String path;
    private String url;
    private String localpath;
    private String fileName;
    private String tmpFileName;
    private String tip;
    private int width;
    private int height;
    private int position;
    private boolean checked;
    private boolean skip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTmpFileName() {
        return tmpFileName;
    }

    public void setTmpFileName(String tmpFileName) {
        this.tmpFileName = tmpFileName;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getChecked() {
        return checked;
    }

    /** Tells the listener, so the picker's list follows every check and uncheck. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checkedChangeListener != null) {
            checkedChangeListener.checkedChanged(checked);
        }
    }

    /** Not part of the JSON the item travels as. */
    private transient OnCheckedChangeListener checkedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void checkedChanged(boolean isChecked);
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }
}
