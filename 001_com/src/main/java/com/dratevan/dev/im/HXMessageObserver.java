/*
 * Callback receiving an EMMessage with one event code: read 1, delivery 2, receive 3, command 4.
 */
package com.dratevan.dev.im;

import com.easemob.chat.EMMessage;

public interface HXMessageObserver {

    int MESSAGE_READ = 1;
    int MESSAGE_DELIVERY = 2;
    int MESSAGE_RECEIVE = 3;
    int MESSAGE_CMD_RECEIVE = 4;

    void notifyMessage(EMMessage message, int messageType);
}
