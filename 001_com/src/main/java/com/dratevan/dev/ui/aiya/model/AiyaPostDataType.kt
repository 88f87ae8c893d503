/*
 * Wraps a post or an ad in one sealed type; wrapping a post sets its isLook flag from stored
 * preferences.
 */
package com.dratevan.dev.ui.aiya.model

import com.dratevan.dev.App
import com.dratevan.dev.persistence.model.AiyaAd
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.util.AiyaPreferInfo

sealed class AiyaPostDataType {
    class Post(val post: AiyaPost) : AiyaPostDataType() {
        init {
            // Overwrites isLook on every wrap, using the stored value for post.id.
            post.isLook = AiyaPreferInfo.getInstance(App.getInstance()).isLook(post.id)
        }
    }

    class Ad(val ad: AiyaAd) : AiyaPostDataType()
}
