/*
 * Shows a PhotoFragment full screen by inflating the generic fragment layout and swapping the
 * fragment into its container.
 */
package com.dratevan.dev.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.BaseSwipeActivity

class AlbumActivity : BaseSwipeActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        val photoFragment: PhotoFragment = Fragment.instantiate(this, PhotoFragment::class.java.name) as PhotoFragment

        // commitAllowingStateLoss still runs if state was already saved, but the change may then
        // be missing after a restore.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment, photoFragment)
            .commitAllowingStateLoss()
    }
}
