package com.torberio.fontsdk.bean;

/** Where a font stands: not downloaded, waiting, downloading, paused, downloaded or on disk. */
public enum FontStatus {
    NONE, PREPARE, PROCESS, PAUSE, SUCCESS, LOCAL
}
