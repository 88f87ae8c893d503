package com.dratevan.dev.ui.aiya.main

import android.os.Bundle
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.dratevan.dev.ui.common.addLoadMoreListener
import com.dratevan.dev.ui.widget.BackableActionBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber
import com.dratevan.dev.di.HasUserInjection
import javax.inject.Inject

/**
 * All the recommended topics, beyond the few the community's home shows, a page at a time; a topic
 * opens its TopicDetailsActivity.
 */
class MoreRecommendedTopicsActivity : BaseAiyaActivity(), HasUserInjection {

    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV4

    private val adapter = MultiTypeAdapter()
    private val requests = CompositeDisposable()
    private var topics = listOf<RecommendPostDataType.Topic>()
    private var loading = false
    private var hasMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiya_list)
        adapter.register(RecommendPostDataType.Topic::class.java, TopicViewBinder())
        val list = findViewById<RecyclerView>(R.id.aiya_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        requests.add(list.addLoadMoreListener { loadMore() })
        loadMore()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        val actionBar = BackableActionBar(this)
        actionBar.setCenterTitleText("推荐话题")
        actionBar.setHeadLineVisible(false)
        actionBar.restoreDefaultStyle()
        return true
    }

    override fun onDestroy() {
        requests.dispose()
        super.onDestroy()
    }

    private fun loadMore() {
        if (loading || !hasMore) return
        loading = true
        requests.add(apiService.getAListOfRecommendedTopics(topics.size, PAGE_SIZE)
                .map { it.data?.rows.orEmpty() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loading = false }
                .subscribe({ page ->
                    hasMore = page.size >= PAGE_SIZE
                    topics = topics + page.map { RecommendPostDataType.Topic(it) }
                    adapter.items = topics
                    adapter.notifyDataSetChanged()
                }, { Timber.e(it) }))
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
