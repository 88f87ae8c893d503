package com.dratevan.dev.event;

/**
 * 重新锁定界面
 */
public class LockEvent extends BaseEvent{
}
