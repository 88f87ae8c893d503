/* Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served; a camera device SDK): no detector runs, so a liveness check ends in a detection timeout. */
package com.baidu.idl.face.platform.ui;

import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.e_2;

import java.util.HashMap;

/**
 * The liveness screen. With no camera detector, no face is ever found: when the configured time limit runs out it
 * reports Error_DetectTimeout through a(status, message, images) (onLivenessCompletion). x is set once a result was
 * reported.
 */
public class FaceLivenessActivity extends FragmentActivity {
    protected boolean x;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> a(e_2.Error_DetectTimeout, "no face detected", new HashMap<>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(timeout, FaceSDKManager.getInstance().getFaceConfig().getTimeLimitSeconds() * 1000L);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(timeout);
        super.onPause();
    }

    /** onLivenessCompletion */
    public void a(e_2 status, String message, HashMap<String, String> base64ImageMap) {
        x = status == e_2.OK;
    }
}
