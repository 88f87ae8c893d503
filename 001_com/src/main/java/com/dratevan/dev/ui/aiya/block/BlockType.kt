package com.dratevan.dev.ui.aiya.block

/**
 * Sort orders for a block's post list.
 */
enum class BlockType{
    // 最新
    New,
    // 最热
    Hot
}
