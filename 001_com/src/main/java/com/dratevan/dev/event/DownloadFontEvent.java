package com.dratevan.dev.event;

/**
 * 下载特殊字型事件
 */
public class DownloadFontEvent extends BaseEvent {
}
