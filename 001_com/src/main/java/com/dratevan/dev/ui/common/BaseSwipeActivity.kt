/*
 * Adds swipe-to-go-back to activities through a SwipeBackActivityHelper and gives every start and
 * finish a slide transition. The helper is created and attached in onCreate and completed in
 * onPostCreate, so every member that reaches mHelper needs onCreate to have run first. View
 * lookups fall back to the helper when the activity's own hierarchy has no view with the id.
 */
package com.dratevan.dev.ui.common

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.dratevan.dev.R
import me.imid.swipebacklayout.lib.SwipeBackLayout
import me.imid.swipebacklayout.lib.Utils
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper

@SuppressLint("Registered")
open class BaseSwipeActivity : BaseActivity(), SwipeBackActivityBase {
    /**
     * Set in onCreate; touching it any earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mHelper: SwipeBackActivityHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHelper = SwipeBackActivityHelper(this)
        mHelper.onActivityCreate()
        setSwipeBackEnable(true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mHelper.onPostCreate()
    }

    override fun onClick(v: View) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        // Must come right after the start call, because Android only applies a transition override
        // made straight after startActivity or finish.
        pendingAnimation()
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        pendingAnimation()
    }

    private fun pendingAnimation() {
        overridePendingTransition(R.anim.right_to_in, R.anim.in_to_left)
    }

    override fun finish() {
        super.finish()

        // An enter animation of 0 gives the revealed activity no entry animation, so only this one
        // slides out.
        overridePendingTransition(0, R.anim.in_to_right)
    }

    override fun <T : View?> findViewById(id: Int): T {
        var v: View? = super.findViewById<T>(id)
        if (v == null) {
            // If the activity's own lookup finds nothing, the helper's lookup is tried, and a null
            // from both is returned unchanged.
            v = mHelper.findViewById(id)
        }
        return v as T
    }

    override fun getSwipeBackLayout(): SwipeBackLayout {
        return mHelper.swipeBackLayout
    }

    override fun setSwipeBackEnable(enable: Boolean) {
        // Enabled by default in onCreate; subclasses call this with false to turn the gesture off.
        swipeBackLayout.setEnableGesture(enable)
    }

    override fun scrollToFinishActivity() {
        // Made translucent first so the activity underneath shows while this one scrolls off.
        Utils.convertActivityToTranslucent(this)
        swipeBackLayout.scrollToFinishActivity()
    }
}
