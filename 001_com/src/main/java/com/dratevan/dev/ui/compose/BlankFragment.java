/*
 * Placeholder fragment that only inflates R.layout.blank_view without attaching it to the
 * container, and leaves the immersion-bar hook empty.
 */
package com.dratevan.dev.ui.compose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseFragment;

public class BlankFragment extends BaseFragment {

    @Override
    public void setupImmersionBar() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.blank_view, container, false);
    }
}
