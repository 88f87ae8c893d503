/*
 * Fans each chat event out to the registered HXMessageReceiveHandler objects: each handle method
 * calls the matching callback on every handler, in the order they were added. With no handlers the
 * handle methods do nothing, and clear empties the list.
 */
package com.dratevan.dev.im;

import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageHandler {

    private List<HXMessageReceiveHandler> hxMessageReceiveHandlers = null;

    public MessageHandler() {
        hxMessageReceiveHandlers = new ArrayList<HXMessageReceiveHandler>();
    }

    public void handleRead(EMMessage message) {
        for (HXMessageReceiveHandler hxMessageReceiveHandler : hxMessageReceiveHandlers) {
            hxMessageReceiveHandler.onMessageRead(message);
        }
    }

    public void handleDelivery(EMMessage message) {
        for (HXMessageReceiveHandler hxMessageReceiveHandler : hxMessageReceiveHandlers) {
            hxMessageReceiveHandler.onMessageDelivered(message);
        }
    }

    public void handleReceive(EMMessage message) {
        for (HXMessageReceiveHandler hxMessageReceiveHandler : hxMessageReceiveHandlers) {
            hxMessageReceiveHandler.onMessageReceived(message);
        }
    }

    public void handleCMDReceive(EMMessage message) {
        for (HXMessageReceiveHandler hxMessageReceiveHandler : hxMessageReceiveHandlers) {
            hxMessageReceiveHandler.onCMDMessageReceived(message);
        }
    }

    public void addHandler(HXMessageReceiveHandler messageReceiveHandler) {

        // contains uses equals, so adding the same handler twice leaves one entry, and that
        // handler receives each event only once.
        if (!hxMessageReceiveHandlers.contains(messageReceiveHandler))
            hxMessageReceiveHandlers.add(messageReceiveHandler);
    }

    public void clear() {
        hxMessageReceiveHandlers.clear();
    }

}
