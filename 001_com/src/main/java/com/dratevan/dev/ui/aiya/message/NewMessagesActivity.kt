package com.dratevan.dev.ui.aiya.message

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.NewLikeerOrCollectionerBody
import com.dratevan.dev.net.callback.LikersOrCollectersCallback
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.dratevan.dev.ui.common.addLoadMoreListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber
import javax.inject.Inject

/**
 * The new messages of one kind ([type], the "ty" of the "new/msg/" request) for the current user,
 * newest first, a page of [PAGE_SIZE] at a time; each page starts below the last message held.
 */
abstract class NewMessagesActivity : BaseAiyaActivity(), HasUserInjection {

    @Inject
    lateinit var apiServiceV4: AiyaApiClient.AiyaApiServiceV4

    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser

    private val adapter = MultiTypeAdapter()
    private val requests = CompositeDisposable()
    private var messages = listOf<LikersOrCollectersCallback.Message>()
    private var loading = false
    private var hasMore = true

    protected abstract val type: String

    protected abstract fun request(body: NewLikeerOrCollectionerBody): Observable<BaseJsonType<LikersOrCollectersCallback>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiya_list)
        adapter.register(LikersOrCollectersCallback.Message::class.java, LikersOrCollectersViewBinder(currentAiyaUser))
        val list = findViewById<RecyclerView>(R.id.aiya_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        requests.add(list.addLoadMoreListener { loadMore() })
        loadMore()
    }

    override fun onDestroy() {
        requests.dispose()
        super.onDestroy()
    }

    private fun loadMore() {
        if (loading || !hasMore) return
        loading = true
        requests.add(request(NewLikeerOrCollectionerBody(PAGE_SIZE, type, messages.lastOrNull()?.id ?: ""))
                .map { it.data?.messages.orEmpty() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loading = false }
                .subscribe({ page ->
                    hasMore = page.size >= PAGE_SIZE
                    messages = messages + page
                    adapter.items = messages
                    adapter.notifyDataSetChanged()
                }, { Timber.e(it) }))
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

/** The users who newly followed the current user. */
class NewFansActivity : NewMessagesActivity() {
    override val type = "fan"

    override fun request(body: NewLikeerOrCollectionerBody) = apiServiceV4.newFans(body)
}

/** The users who newly praised or collected the current user's posts. */
class NewLikersOrCollectersActivity : NewMessagesActivity() {
    override val type = "praise_collection"

    override fun request(body: NewLikeerOrCollectionerBody) = apiServiceV4.likersOrCollectioners(body)
}
