/*
 * Sealed item type letting one list hold a board, a post or an ad.
 */
package com.dratevan.dev.ui.aiya.block

import com.dratevan.dev.App
import com.dratevan.dev.persistence.bean.AiyaBlock
import com.dratevan.dev.persistence.model.AiyaAd
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.util.AiyaPreferInfo

sealed class BlockItem {
    data class Block(val block: AiyaBlock) : BlockItem()

    data class Post(val post: AiyaPost) : BlockItem() {
        init {
            // Building a Post overwrites the post's isLook flag from stored preferences.
            post.isLook = AiyaPreferInfo.getInstance(App.getInstance()).isLook(post.id)
        }
    }

    data class Ad(val ad: AiyaAd) : BlockItem()
}
