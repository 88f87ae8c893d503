/*
 * Hosts MemoryFavFragment in a plain container, gives the action bar an up button and a fixed
 * title, and sets a transparent status bar with dark icons.
 */
package com.dratevan.dev.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.Menu
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.fragment.MemoryFavFragment

class LoveDropsActivity : BaseSwipeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        val fragment = Fragment.instantiate(this, MemoryFavFragment::class.java.name)
        supportFragmentManager
                .beginTransaction().replace(R.id.fragment, fragment)
                .commitAllowingStateLoss()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setTitle("纪念日")
        // Returning true lets the menu and action bar settings take effect.
        return true

    }

    override fun setupImmersionBar() {
        val fontGap = 0.2f
        // Dark status-bar icons on a transparent bar; 0.2f is passed as the library's alpha
        // argument for that setting.
        immersionBar.statusBarDarkFont(true, fontGap)
                .transparentStatusBar()
                .keyboardEnable(true).supportActionBar(false).init()

    }

}
