/*
 * Callback contract through which code hands a finished TuSdkResult to a listener.
 */
package com.dratevan.dev.tutu.deleget;

import org.lasque.tusdk.core.TuSdkResult;

public interface DidiTuDelegate {
    void onTuResult(TuSdkResult result);
}
