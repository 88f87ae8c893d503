package com.dratevan.dev.im;

import com.easemob.chat.EMMessage;

/**
 * Callbacks that MessageHandler fans each Easemob message event out to, one method per event kind.
 */
public interface HXMessageReceiveHandler {

    /**
     * 读消息捕获
     *
     * @param message
     */
    void onMessageRead(EMMessage message);

    /**
     * 收到传送消息
     *
     * @param message
     */
    void onMessageDelivered(EMMessage message);

    /**
     * 收到消息
     *
     * @param message
     */
    void onMessageReceived(EMMessage message);

    /**
     * 收到CMD类型消息
     *
     * @param message
     */
    void onCMDMessageReceived(EMMessage message);
}
