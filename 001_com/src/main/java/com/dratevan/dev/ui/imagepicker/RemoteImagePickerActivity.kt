/*
 * An activity that only shows the activity_remote_image_picker layout on top of BaseSwipeActivity.
 */
package com.dratevan.dev.ui.imagepicker

import android.os.Bundle
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.BaseSwipeActivity

class RemoteImagePickerActivity : BaseSwipeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_remote_image_picker)
    }
}
