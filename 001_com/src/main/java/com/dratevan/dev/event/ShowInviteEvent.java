package com.dratevan.dev.event;

/**
 *邀请卡片事件
 */
public class ShowInviteEvent extends BaseEvent {
}
