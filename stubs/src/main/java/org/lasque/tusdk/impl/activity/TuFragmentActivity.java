/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

/** Hosts the fragment handed over by TuSdkHelperComponent (declared in the app manifest, uistubs block). */
public class TuFragmentActivity extends FragmentActivity {
    private static TuFragment pending;
    private TuFragment fragment;

    public static void setPending(TuFragment fragment) {
        pending = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = pending;
        pending = null;
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return fragment != null && fragment.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
