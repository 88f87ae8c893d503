/*
 * Lists the row kinds of the main feed as a sealed class, so a when over it can cover every kind
 * without an else branch.
 */
package com.dratevan.dev.ui.aiya.main

import com.dratevan.dev.persistence.bean.AiyaBlock
import com.dratevan.dev.persistence.model.AiyaAd
import com.dratevan.dev.persistence.model.AiyaBanner
import com.dratevan.dev.persistence.model.AiyaPost

    sealed class AiyaMainItemType {
        /**
         * autoScroll is the only mutable property and defaults to true; being a var, it can be
         * changed on an existing Banners item.
         */
        data class Banners(val banners: List<AiyaBanner>, var autoScroll: Boolean = true) : AiyaMainItemType()
        data class Blocks(val blocks: List<AiyaBlock>) : AiyaMainItemType()
        data class Post(val post: AiyaPost) : AiyaMainItemType()
        data class Ad(val ad: AiyaAd) : AiyaMainItemType()
    }
