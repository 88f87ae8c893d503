/*
 * Hosts a FindGoodsFragment for one tab, using the tab id and title passed in the launching intent
 * under TAB_ID and TAB_TITLE. The id goes to the fragment when it is created. The title is shown
 * in a custom action bar built in onCreateOptionsMenu, whose back title finishes the activity.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.fragment.FindGoodsFragment;
import com.dratevan.dev.ui.widget.BackableActionBar;

public class TabActitvity extends BaseActivity {

    FindGoodsFragment findGoodsFragment;
    BackableActionBar backableActionBar;

    int id;
    String title;

    public static final String TAB_ID = "tabActivity_tab_id";
    public static final String TAB_TITLE = "tabActivity_tab_title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);

        // A missing id extra becomes -1, and that value is passed to the fragment unchanged.
        id = getIntent().getIntExtra(TAB_ID, -1);
        title = getIntent().getStringExtra(TAB_TITLE);

        findGoodsFragment = FindGoodsFragment.newInstance(id);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, findGoodsFragment).commitAllowingStateLoss();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setLeftTitle("返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backableActionBar.setCenterTitle(title);
        backableActionBar.render();

        // Returning false stops the options menu from being shown, so the custom action bar
        // rendered above is all that appears.
        return false;
    }
}
