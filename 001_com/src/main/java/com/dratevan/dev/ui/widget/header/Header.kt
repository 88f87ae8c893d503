package com.dratevan.dev.ui.widget.header

/**
 * The names the checklist screens import for the list header pair in
 * [com.dratevan.dev.ui.widget.recylerview].
 */
typealias HeaderBinder = com.dratevan.dev.ui.widget.recylerview.HeaderBinder

typealias RecyclerViewHeader = com.dratevan.dev.ui.widget.recylerview.RecyclerViewHeader
