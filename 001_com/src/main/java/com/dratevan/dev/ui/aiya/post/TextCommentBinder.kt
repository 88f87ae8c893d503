/*
 * Provides the plain-text kind of comment row. It passes the preferences, the shared sub-comment
 * view pool, the delegate and the inDetail flag (false by default) straight to BaseCommentBinder,
 * and adds only the text content view.
 */
package com.dratevan.dev.ui.aiya.post

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.ui.widget.CommonViewHolder

class TextCommentBinder(
        userPreferences: UserPreferences,
        subcommentViewPool: RecyclerView.RecycledViewPool,
        delegate: BaseCommentBinder.Delegate,
        inDetail: Boolean = false
) : BaseCommentBinder<CommonViewHolder>(userPreferences, subcommentViewPool, delegate, inDetail) {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // With attachToRoot set to true, inflate returns parent, so the holder wraps parent rather
        // than the inflated layout.
        return CommonViewHolder(
                inflater.inflate(R.layout.aiya_comment_text_content, parent, true))
    }

    /**
     * This class binds no item data to the content view.
     */
    override fun onBindContentViewHolder(holder: CommonViewHolder, item: AiyaCommentType) {

    }
}
