package com.dratevan.dev.core;

/** Why a download failed; the HTTP status when the server refused it (0 otherwise). */
public class DownloadException extends Exception {
    private final int statusCode;

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
        this.statusCode = 0;
    }

    public DownloadException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
