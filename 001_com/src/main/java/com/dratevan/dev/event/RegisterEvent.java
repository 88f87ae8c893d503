package com.dratevan.dev.event;

/**
 * 注册事件
 */
public class RegisterEvent extends  BaseEvent{
}
