package com.dratevan.dev.net.http;

import java.io.File;

/**
 * One file upload to qiniu: the file, its upload token and key, its name and resource type.
 */
public class FileProcessModuler {
    private String token;
    private File file;
    private String fileName;
    private String key;
    private int type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
