/*
 * Shows a ranking list with a header row for the signed-in user's own rank, loaded from the rank
 * API for the block id carried in the launching intent. onCreate sets the layout, then initView
 * builds the header and adapter and calls setRefreshing(true), which already calls loadData before
 * onCreate calls loadData itself. A pull-to-refresh gesture also calls loadData. Each successful
 * response replaces the adapter's rows, fills the header views and stops the spinner, while an
 * error only stops the spinner. The options menu builds an action bar whose right-hand text opens
 * a web page with the points rules.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.type.AiyaTopRankType;
import com.dratevan.dev.persistence.type.AiyaUserRank;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.adapter.AiyaLeaderboardAdapter;
import com.dratevan.dev.ui.common.BaseAiyaActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;

import java.util.List;

import javax.inject.Inject;

public class LeaderboardActivity extends BaseAiyaActivity implements    HasUserInjection,SwipeRefreshLoadLayout.OnRefreshListener {

    private   TextView mTextViewUserName;
    private   TextView mTextViewUserPoints;
    private   TextView mTextViewUserListNum;
    private   ImageView mImageViewIc;
    /**
     * Address of the points rules page, passed as the "url" extra to WebViewActivity from the
     * action bar's right-hand text.
     */
    public static final String POINTSURL = "https://cdn2.notes.example/rank_rules.html";
    /**
     * Set by LeaderboardActivity_MembersInjector through package access; it must be filled before
     * loadData runs, because loadData reads it through getApiServiceV2.
     */
    @Inject
    AiyaApiClient.AiyaApiServiceV2 apiServiceV2;

    public AiyaApiClient.AiyaApiServiceV2 getApiServiceV2() {
        return apiServiceV2;
    }
    private  AiyaLeaderboardAdapter mAdapater;
    private ListView mListViewLeaderboard;
    private  SwipeRefreshLoadLayout mPullToRefreshLayout;
    /**
     * Top-rank rows from the latest successful response, handed to the adapter as a whole rather
     * than appended.
     */
    private List<AiyaTopRankType> list;
    private   View mViewHeader;
    /**
     * Current user's rank from the latest response; its fields fill the header's name, points,
     * position and avatar.
     */
    private AiyaUserRank mAiyaUserRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        initView();
        loadData();
    }

    private void initView() {
        mListViewLeaderboard = (ListView) findViewById(R.id.leaderboard_lv);
        // Inflated with the list as parent but not attached, so it takes the list's layout params;
        // addHeaderView then places it above the adapter rows.
        mViewHeader = getLayoutInflater().inflate(R.layout.item_leader_board_header,mListViewLeaderboard,false);
        mTextViewUserName = (TextView) mViewHeader.findViewById(R.id.rank_user_name_tv);
        mTextViewUserPoints = (TextView) mViewHeader.findViewById(R.id.rank_user_points_tv);
        mTextViewUserListNum = (TextView) mViewHeader.findViewById(R.id.rank_user_num_tv);
        mImageViewIc = (ImageView) mViewHeader.findViewById(R.id.rank_user_ic);
        // The header takes list position 0, so adapter rows start at list position 1.
        mListViewLeaderboard.addHeaderView(mViewHeader);



        mAdapater = new AiyaLeaderboardAdapter(this);
        mListViewLeaderboard.setAdapter(mAdapater);

        mPullToRefreshLayout = findViewById(R.id.leaderboard_ptr_layout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mPullToRefreshLayout.setColorSchemeResources(SkinHelper.tintColor(), android.R.color.white);
        // Passing true shows the spinner and also starts a load through loadData.
        setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * true starts a request and shows the spinner, and false only hides it; the null check covers
     * calls made before initView has found the layout.
     */
    public void setRefreshing(boolean bRefreshing) {
        if (bRefreshing) {
            loadData();
        }
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshing(bRefreshing);
        }
    }

    public void loadData() {

        // The extra key is read exactly as spelled here; when the extra is absent the value is -1
        // and no request is made, so the list stays empty.
        int block_id = getIntent().getIntExtra("bloackId",-1);
        if(block_id == -1){
            return;
        }

        // The block id is sent as a string, for example 12 becomes "12", and the call passes
        // through the shared API transformer before the two callbacks.
        getApiServiceV2().getRank(""+block_id).compose(Transformers.applyAPIHandlers()).subscribe(response -> {

                    // The whole list is replaced on each response, so a refresh never duplicates
                    // rows.
                    list = response.getData().getTop_rank_list();
                    mAdapater.setData(list);
                    mAdapater.notifyDataSetChanged();
                    mAiyaUserRank = response.getData().getUser_rank();
                    mTextViewUserName.setText(mAiyaUserRank.full_username);
                    // The points label is a fixed monthly-points prefix followed by the user's
                    // total credit.
                    mTextViewUserPoints.setText("本月积分："+mAiyaUserRank.total_credit);
                    mTextViewUserListNum.setText(mAiyaUserRank.order_str);
                    // The avatar address is built from host and path, then a 150 thumbnail path is
                    // requested; an empty result falls back to the default head drawable instead
                    // of loading.
                    String imageUrl = ImageUtils.getThumbnailImagePath(UrlHelper.getImageUrl(mAiyaUserRank.avatar_host, mAiyaUserRank.avatar_path), 150);
                    if (StringUtil.isNotEmpty(imageUrl)) {
                        LovenoteImageLoader.loadImage(this, imageUrl, mImageViewIc).placeholderResId(R.drawable.feed_icon_head).load();
                    } else {
                        mImageViewIc.setImageResource(R.drawable.feed_icon_head);
                    }
                    // The spinner stops only after the list and header have both been updated.
                    setRefreshing(false);

                },
                throwable -> {
                    // On failure the list and header keep whatever the previous response set; only
                    // the spinner is stopped.
                    setRefreshing(false);
                }
        );
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The action bar is built each time the menu is created, and returning true lets the menu
        // be shown.
        BackableActionBar actionBar = new BackableActionBar(this);
        actionBar.setLeftTitle("勤劳榜");
        actionBar.setRightText("积分规则", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The web view gets its title from a string resource and its page from POINTSURL.
                Intent intent = new Intent(LeaderboardActivity.this, WebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.rank_list_points));
                intent.putExtra("url", POINTSURL);
                startActivity(intent);
            }
        });
        actionBar.render();

        return true;
    }
}
