package com.dratevan.dev.ui.start;

import android.os.Bundle;

import com.dratevan.dev.ui.common.BaseActivity;

/**
 * Base of the sign-in, register and pairing screens. They draw their own title bar
 * (LNPageTitleView in their layouts), so the action bar is hidden.
 */
public class SimpleTitleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
}
