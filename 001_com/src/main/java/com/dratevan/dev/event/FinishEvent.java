package com.dratevan.dev.event;

/**
 * 结束界面事件
 */
public class FinishEvent extends BaseEvent{
}
