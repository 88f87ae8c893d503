/*
 * Activity that fills its activity_fragment layout's fragment container with one
 * MemoryFavFragment.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.fragment.MemoryFavFragment;

public class AnnActivity extends BaseSwipActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // Fragment.instantiate creates the fragment by reflection through its public no-argument
        // constructor, with no arguments bundle.
        MemoryFavFragment memoryFavFragment = (MemoryFavFragment) Fragment.instantiate(this, MemoryFavFragment.class.getName());
        // commitAllowingStateLoss lets the commit proceed even after state was saved, though the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, memoryFavFragment).commitAllowingStateLoss();
    }
}
