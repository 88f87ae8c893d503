/*
 * Binds SearchTopic items to a search layout and hands text typed into its field to the delegate
 * as a search request; the item's own data is not read.
 */
package com.dratevan.dev.ui.aiya.main

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import com.dratevan.dev.R
import com.dratevan.dev.common.afterTextChange
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.persistence.model.SearchTopic
import com.dratevan.dev.ui.widget.CommonViewHolder

class SearchTopicViewBinder(val delegate: Delegate) :
    BaseItemViewBinder<SearchTopic, CommonViewHolder>() {

    interface Delegate {
        fun searchTopic(inputTopicName: String)
    }

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.search_topic_layout, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: SearchTopic) {
        val et = holder.itemView.findViewById<EditText>(R.id.search_topic_et)
        et.afterTextChange {
            // Surrounding whitespace is trimmed before the call, so "  cats " arrives as "cats"
            // and blank input arrives as an empty string.
            delegate.searchTopic(it.trim().toString())
        }
    }
}
