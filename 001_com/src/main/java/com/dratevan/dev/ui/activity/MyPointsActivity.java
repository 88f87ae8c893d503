/*
 * Shows the user's credit entries in a list. On creation it wires a ListView to a MyPointsAdapter
 * inside a SwipeRefreshLoadLayout, then asks the injected V2 API service for credits and hands the
 * returned block_credit list to the adapter. The pull-to-refresh gesture and setRefreshing(true)
 * both lead into loadData. The success and error callbacks of that request both call
 * setRefreshing(false) to stop the spinner. The apiServiceV2 field has to be injected before
 * onCreate runs, since loadData dereferences it straight away.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.bean.AiyaCredit;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.adapter.MyPointsAdapter;
import com.dratevan.dev.ui.common.BaseAiyaActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;

import java.util.List;

import javax.inject.Inject;

public class MyPointsActivity extends BaseAiyaActivity implements
    HasUserInjection, SwipeRefreshLoadLayout.OnRefreshListener {

    private ListView mListView;
    private MyPointsAdapter mAdapter;
    private SwipeRefreshLoadLayout mPullToRefreshLayout;

    /**
     * Package-private so the injector in the same package can assign it directly; it stays null
     * until injection happens.
     */
    @Inject AiyaApiClient.AiyaApiServiceV2 apiServiceV2;

    public AiyaApiClient.AiyaApiServiceV2 getApiServiceV2() {
        return apiServiceV2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        initView();
        loadData();
    }

    /**
     * Returning true lets the options menu be displayed; the title is set through a
     * BackableActionBar rendered for this activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar bar = new BackableActionBar(this);
        bar.setLeftTitle("我的积分");
        bar.render();
        return true;
    }

    private void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mListView = (ListView) findViewById(R.id.my_points_list_lv);
        mAdapter = new MyPointsAdapter(this);
        mListView.setAdapter(mAdapter);

        mPullToRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.leaderboard_ptr_layout);
        mPullToRefreshLayout.setOnRefreshListener(this);

        // The spinner colors are the current skin's tint color followed by white.
        mPullToRefreshLayout.setColorSchemeResources(SkinHelper.tintColor(), android.R.color.white);
        // Besides showing the spinner, passing true here also starts a request through loadData.
        setRefreshing(true);
    }

    /**
     * Passing true starts a load and shows the spinner, while false only hides it. The null check
     * covers calls made before initView has found the layout.
     */
    public void setRefreshing(boolean b) {
        if (b)
            loadData();
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshing(b);
        }
    }

    private void loadData() {
        getApiServiceV2().getCredit()
            .compose(Transformers.applyAPIHandlers())
            .subscribe(aiyaResponse -> {
                // On success the response's block_credit list is passed to the adapter as its new
                // data.
                List<AiyaCredit> credits = aiyaResponse.getData().getBlock_credit();
                mAdapter.setData(credits);
                setRefreshing(false);
            }, error -> {
                // On failure nothing is passed to the adapter, so it keeps whatever it showed
                // before; only the spinner stops.
                setRefreshing(false);
            });

    }


    /**
     * Called by the layout when the user pulls down; the spinner this shows is stopped by
     * loadData's callbacks.
     */
    @Override
    public void onRefresh() {
        loadData();
    }
}
