package com.dratevan.dev.ui.aiya.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.CreateTopicBody
import com.dratevan.dev.persistence.model.SearchTopic
import com.dratevan.dev.persistence.model.TopicModel
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.activity.CommunityCreateActivity
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.dratevan.dev.ui.widget.CommonViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber
import com.dratevan.dev.di.HasUserInjection
import javax.inject.Inject

/**
 * Picks the topic of a new post for CommunityCreateActivity: the recommended topics, or those
 * matching the search field, and a typed name that no topic has yet, which is created on pick.
 * The picked topic goes back under CommunityCreateActivity.TOPIC_VALUE. When the post already
 * has a topic (the TOPIC_VALUE extra is true), "删除已选话题" is offered first to remove it.
 */
class AddTopicActivity : BaseAiyaActivity(), HasUserInjection, SearchTopicViewBinder.Delegate {

    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV4

    private val adapter = MultiTypeAdapter()
    private val requests = CompositeDisposable()

    /** A topic name typed in the search field that matches no topic. */
    data class NewTopic(val name: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_topic)

        adapter.register(SearchTopic::class.java, SearchTopicViewBinder(this))
        adapter.register(TopicModel::class.java, TopicRowBinder<TopicModel>({ it.topicName }, { "${it.postCount}" }) { finishWith(it) })
        adapter.register(NewTopic::class.java, TopicRowBinder<NewTopic>({ it.name }, { "创建新话题" }) { create(it.name) })
        adapter.items = listOf(SearchTopic())

        val list = findViewById<RecyclerView>(R.id.add_topic_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        searchTopic("")
    }

    override fun onDestroy() {
        requests.dispose()
        super.onDestroy()
    }

    /** An empty name lists the recommended topics; the latest search replaces any earlier one. */
    override fun searchTopic(inputTopicName: String) {
        val request = if (inputTopicName.isEmpty()) {
            apiService.getAListOfRecommendedTopics(0, TOPIC_LIMIT)
        } else {
            apiService.searchTopics(inputTopicName, 0, TOPIC_LIMIT)
        }
        requests.clear()
        requests.add(request
                .map { it.data?.rows.orEmpty() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showTopics(inputTopicName, it) }, { Timber.e(it) }))
    }

    private fun showTopics(name: String, topics: List<TopicModel>) {
        val rows = mutableListOf<Any>()
        if (intent.getBooleanExtra(CommunityCreateActivity.TOPIC_VALUE, false)) {
            rows.add(TopicModel("", 0, REMOVE_TOPIC))
        }
        if (name.isNotEmpty() && topics.none { it.topicName == name }) {
            rows.add(NewTopic(name))
        }
        rows.addAll(topics)
        // The search row stays bound, so the text being typed is kept.
        val old = adapter.items.size - 1
        adapter.items = listOf<Any>(SearchTopic()) + rows
        adapter.notifyItemRangeRemoved(1, old)
        adapter.notifyItemRangeInserted(1, rows.size)
    }

    private fun create(name: String) {
        requests.add(apiService.createTopic(CreateTopicBody(name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> result.data?.topicInfo?.let { finishWith(it) } }, { Timber.e(it) }))
    }

    private fun finishWith(topic: TopicModel) {
        setResult(Activity.RESULT_OK, Intent().putExtra(CommunityCreateActivity.TOPIC_VALUE, topic))
        finish()
    }

    /** One topic row: its name, a second text beside it, and the pick on click. */
    class TopicRowBinder<T>(
            private val name: (T) -> String,
            private val detail: (T) -> String,
            private val onPick: (T) -> Unit
    ) : BaseItemViewBinder<T, CommonViewHolder>() {
        override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup) =
                CommonViewHolder(inflater.inflate(R.layout.aiya_recommend_topic_item, parent, false))

        override fun onBindHolder(holder: CommonViewHolder, item: T) {
            holder.itemView.findViewById<TextView>(R.id.recommend_topic_name).text = name(item)
            holder.itemView.findViewById<TextView>(R.id.recommend_topic_count).text = detail(item)
            holder.itemView.setOnClickListener { onPick(item) }
        }
    }

    companion object {
        private const val TOPIC_LIMIT = 20

        /** The topic name CommunityCreateActivity reads as "no topic". */
        const val REMOVE_TOPIC = "删除已选话题"
    }
}
