/*
 * Provides the plain-text kind of post-detail row. It hands the preferences and delegate to
 * BasePostItemBinder and adds only the text content view.
 */
package com.dratevan.dev.ui.aiya.post

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.widget.CommonViewHolder

class TextPostItemBinder(
        userPreferences: UserPreferences,
        delegate: BasePostItemBinder.Delegate
): BasePostItemBinder<CommonViewHolder>(userPreferences, delegate) {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup)
            : CommonViewHolder {

        // Because attachToRoot is true, inflate returns parent, so the holder wraps parent itself.
        return CommonViewHolder(
                inflater.inflate(R.layout.aiya_post_detail_text_content, parent, true))
    }

    /**
     * This class binds no post data to the content view.
     */
    override fun onBindContentViewHolder(holder: CommonViewHolder, item: AiyaPost) {

    }
}
