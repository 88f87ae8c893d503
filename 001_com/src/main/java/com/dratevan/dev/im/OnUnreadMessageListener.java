/*
 * Callback that receives a count of unread messages as an int.
 */
package com.dratevan.dev.im;

public interface OnUnreadMessageListener {
    void onUnreadMsg(int Unreadcount);
}
