/*
 * Carries banner blocks and an autoplay flag, defaulting to true, as one home list item.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.net.callback.Block

data class HomeBlocks(val blocks: List<Block>,val autoPlay: Boolean = true): HomeItemType()
