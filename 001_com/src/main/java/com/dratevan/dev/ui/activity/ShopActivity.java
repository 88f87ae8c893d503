/*
 * Hosts the shop screen. onCreate reads the int extra "category" and adds a ShopFragment to
 * shop_container when it is absent, otherwise a FindGoodsFragment for that category. The action
 * bar gets a centered title, and returning true lets the menu be shown.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.view.Menu;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.fragment.FindGoodsFragment;
import com.dratevan.dev.ui.widget.BackableActionBar;

public class ShopActivity extends BaseSwipeActivity {

    BackableActionBar backableActionBar;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);

        backableActionBar.setCenterTitle("浪漫商城");

        backableActionBar.render();

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity);
        // -1 stands for no extra, so a caller that passes -1 itself also gets the full
        // ShopFragment; any other value, including 0, is treated as a category.
        int category = getIntent().getIntExtra("category", -1);
        if (category == -1) {
            getSupportFragmentManager().beginTransaction().add(R.id.shop_container, new ShopFragment()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.shop_container, FindGoodsFragment.newInstance(category)).commit();
        }
    }
}
