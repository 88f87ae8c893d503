package com.dratevan.dev.ui.widget.recylerview

/**
 * 公共RecycleView 头部用
 */
data class RecyclerViewHeader(val title: String)
