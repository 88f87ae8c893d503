/*
 * Supplies the view for the Spacing row of the recommended list by inflating spacing_layout into a
 * CommonViewHolder; binding does nothing.
 */
package com.dratevan.dev.ui.aiya.main

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.widget.CommonViewHolder

class RecommendedTopicAndTreeSpacingViewBinder : BaseItemViewBinder<RecommendPostDataType.Spacing, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // attachToRoot is false because the list adds the holder's view to parent later, not
        // inflate.
        return CommonViewHolder(inflater.inflate(R.layout.spacing_layout, parent, false))
    }

    override fun onBindHolder(holder: CommonViewHolder, item: RecommendPostDataType.Spacing) {
        // The spacing item has no data to bind.
    }
}
