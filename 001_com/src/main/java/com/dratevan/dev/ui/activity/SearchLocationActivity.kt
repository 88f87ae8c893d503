package com.dratevan.dev.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.SimpleTextWatcher
import com.dratevan.dev.ui.widget.BackableActionBar

/**
 * Searches places by name for LocationActivity (PageNavigator.openSearchLocation): each change of
 * the text starts a place search, and the tapped place's name goes back as "location".
 */
class SearchLocationActivity : BaseSwipeActivity(), PoiSearch.OnPoiSearchListener {

    private lateinit var adapter: ArrayAdapter<String>

    private var query: PoiSearch.Query? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_location_activity)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        val list = findViewById<ListView>(R.id.search_location_list)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("location", adapter.getItem(position)))
            finish()
        }
        findViewById<EditText>(R.id.search_location_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                search(s?.toString().orEmpty().trim())
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        BackableActionBar(this).run {
            setCenterTitleText("搜索地点")
            restoreDefaultStyle()
        }
        return true
    }

    private fun search(keyword: String) {
        if (keyword.isEmpty()) {
            query = null
            adapter.clear()
            return
        }
        val newQuery = PoiSearch.Query(keyword, "", "")
        newQuery.pageSize = 20
        query = newQuery
        val search = PoiSearch(this, newQuery)
        search.setOnPoiSearchListener(this)
        search.searchPOIAsyn()
    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // As in LocationActivity: 1000 is success, and a result for an older query is dropped.
        if (rCode != 1000 || result == null || result.query != query) return
        adapter.clear()
        adapter.addAll(result.pois.orEmpty().map { it.title })
    }

    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {}
}
