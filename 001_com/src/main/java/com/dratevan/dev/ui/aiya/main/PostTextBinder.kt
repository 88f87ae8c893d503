/*
 * Provides the body of a text-only post. The content binding lives in the shared post binder, and
 * this subclass only inflates the text content layout and wraps it in an empty holder.
 */
package com.dratevan.dev.ui.aiya.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.common.ModelContainer
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.aiya.AiyaRepository

class PostTextBinder<Container : ModelContainer<AiyaPost>> constructor(
    userPreferences: UserPreferences,
    repository: AiyaRepository,
    delegate: PostMainBinder.Delegate
) : PostMainBinder<Container, PostTextBinder.PostTextContentView>(userPreferences, repository, delegate) {

    /*
     * Create a Text layout
     */
    override fun onCreateContentViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PostTextContentView {

        // Because attachToRoot is true, the content is added to the parent here rather than by the
        // caller.
        val v = inflater.inflate(R.layout.community_post_item_text_content, parent, true)
        return PostTextContentView(v)
    }

    /**
     * This is left empty because no content-specific views are bound for a text post.
     */
    override fun onBindContentViewHolder(
        holder: PostTextContentView,
        item: AiyaPost
    ) {
        // nothing to do
        // 没什么需要做的了
    }
    // As the structure carrier of the TextPost layout
    class PostTextContentView constructor(view: View) : PostContentViewHolder(view)
}
