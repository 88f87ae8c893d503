package com.dratevan.dev.ui.aiya.main

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.widget.CommonViewHolder

/**
 * A recommended topic row: its name and post count; a tap opens TopicDetailsActivity with the
 * topic under "TOPIC_VALUE", as the post rows do. The head row the view model puts in front of the
 * topics (id "更多") reads its id where the count goes and opens MoreRecommendedTopicsActivity.
 */
class TopicViewBinder : BaseItemViewBinder<RecommendPostDataType.Topic, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.aiya_recommend_topic_item, parent, false))
    }

    override fun onBindHolder(holder: CommonViewHolder, item: RecommendPostDataType.Topic) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.recommend_topic_name).text = item.topic.topicName
        val more = item.topic.id == "更多"
        view.findViewById<TextView>(R.id.recommend_topic_count).text =
            if (more) item.topic.id else view.context.getString(R.string.aiya_topic_post_count, item.topic.postCount)
        view.setOnClickListener {
            if (more) {
                it.context.startActivity(Intent(it.context, MoreRecommendedTopicsActivity::class.java))
                return@setOnClickListener
            }
            val intent = Intent(it.context, TopicDetailsActivity::class.java)
            intent.putExtra("TOPIC_VALUE", item.topic)
            it.context.startActivity(intent)
        }
    }
}
