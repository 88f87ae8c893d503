/*
 * Callback pair: one call for success, the other for failure or cancellation.
 */
package com.dratevan.dev.util;

public interface SimpleResultListener {

    // 成功回调
    void onSuccess();

    // 失败/取消回调
    void onFailure();

}
