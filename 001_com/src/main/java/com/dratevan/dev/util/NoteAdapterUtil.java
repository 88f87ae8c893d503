/*
 * Two shared int constants: VideoWidth is 480 and NoteDetailCode is 100.
 */
package com.dratevan.dev.util;

/**
 * 日志的Item用到的图片，视频的设置和点击变量
 */
public interface NoteAdapterUtil {

    int VideoWidth = 480;

    int NoteDetailCode = 100;

}
