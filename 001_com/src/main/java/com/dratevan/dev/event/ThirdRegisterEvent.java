package com.dratevan.dev.event;

/**
*第三方登录的注册事件
 */

public class ThirdRegisterEvent extends  BaseEvent{
}
