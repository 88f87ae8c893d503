/*
 * Supplies image items by passing them to a completion callback instead of returning them.
 */
package com.dratevan.dev.ui.imageviewer

interface ImageViewerDataSource {
    fun loadData(completion: (Iterable<ImageItem>) -> Unit)
}
