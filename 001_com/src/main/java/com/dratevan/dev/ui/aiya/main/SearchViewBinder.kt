package com.dratevan.dev.ui.aiya.main

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.aiya.search.AiyaSearchActivity
import com.dratevan.dev.ui.widget.CommonViewHolder

/**
 * The search bar row at the top of the recommended posts; a tap opens the community search.
 */
class SearchViewBinder : BaseItemViewBinder<RecommendPostDataType.Search, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.aiya_recommend_search_item, parent, false))
    }

    override fun onBindHolder(holder: CommonViewHolder, item: RecommendPostDataType.Search) {
        holder.itemView.setOnClickListener {
            val context = it.context
            context.startActivity(Intent(context, AiyaSearchActivity::class.java))
        }
    }
}
