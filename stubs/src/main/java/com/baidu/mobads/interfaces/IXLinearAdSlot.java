/* Stand-in for the Baidu mobads ad SDK: no ad service here, so every ad request ends in a failure callback and no ad is ever filled. */
package com.baidu.mobads.interfaces;

public interface IXLinearAdSlot {
    void start();
}
