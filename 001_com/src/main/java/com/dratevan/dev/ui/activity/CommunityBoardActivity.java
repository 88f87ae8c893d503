/*
 * Shows a single community board and its two post lists. onCreate reads the block id (default 0),
 * cindex (default -1) and click (null or empty becomes "none") from the intent and requests the
 * block asynchronously. On success the block and its top posts are kept, two
 * CommunityBoardFragment pages are built and then attached to the ViewPager. The custom action
 * bar, built in onCreateOptionsMenu, holds the back, create and search buttons and the tab strip.
 * Page-change callbacks and onSlidClick keep the pager and tab strip in step and record mCurTab,
 * which intoCreateActivity uses to choose the fragment that opens the create screen.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.bean.AiyaBlock;
import com.dratevan.dev.persistence.bean.AiyaBlockDetail;
import com.dratevan.dev.persistence.bean.AiyaPost;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.common.BaseAiyaActivity;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformAdapter;
import com.dratevan.dev.ui.view.SlidTabView;
import com.dratevan.dev.util.PrefereInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommunityBoardActivity extends BaseAiyaActivity implements ViewPager.OnPageChangeListener, SlidTabView.OnTabClickLintener {
    /**
     * Passed to a fragment as its "LoadType" argument; the first page gets HotTree (4) and the
     * second NewTree (3).
     */
    public static final int HotTree = 4; //热门加载
    public static final int NewTree = 3; //'普通加载'
    public static final String BlockId = "BlockId";
    public static final String Cindex = "cindex";
    public static final String Click = "click";
    public static final int LIMIT = 20;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    /**
     * Stays null until loadBlockData succeeds; onClick and onSlidClick test it to tell whether the
     * page has loaded.
     */
    private AiyaBlock mBlock;
    private SlidTabView slidTabView;
    /**
     * Index of the selected page, 0 until onPageSelected or onSlidClick changes it; used to pick
     * the fragment in intoCreateActivity.
     */
    private int mCurTab;
    /**
     * Pinned posts from the block response, serialized with Gson into each fragment's arguments.
     */
    private ArrayList<AiyaPost> mTopPosts;
    //Activity Result
    public static final int CreateActivityCode = 1;
    public static final int PostActivityCode = 2;
    //Load Type
    public static final int AllLoad = 1; //加载全部
    public static final int StrongLoad = 2; //强制加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_board);
        int blockId = getIntent().getIntExtra(BlockId, 0);
        int cindex = getIntent().getIntExtra(Cindex, -1);
        String click = getIntent().getStringExtra(Click);
        if (click == null || "".equals(click)) {
            click = "none";
        }
        loadBlockData(blockId, click, cindex);
    }

    /**
     * Must run after addFragment, because the adapter reads mFragments for its count and pages; it
     * is only called from the load callback.
     */
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.aiya_community_board_vp);
        mAdapter = new AiyaViewPager(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        View mCustomView = getLayoutInflater().inflate(R.layout.menu_custom_community_board, null);
        ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        mCustomView.findViewById(R.id.menu_aiya_board_back).setOnClickListener(this);
        mCustomView.findViewById(R.id.menu_aiya_board_create).setOnClickListener(this);
        mCustomView.findViewById(R.id.aiya_menu_search).setOnClickListener(this);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(mCustomView, mLayoutParams);
        slidTabView = (SlidTabView) mCustomView.findViewById(R.id.slidtabview);
        // The tabs stay inert here; only the success callback of loadBlockData turns them on, and
        // only if this view already exists.
        slidTabView.setEnabled(false);
        slidTabView.setClickable(false);
        List<String> titles = new ArrayList<String>();
        titles.add(" 热门 ");
        titles.add(" 新树 ");
        slidTabView.setmListTitle(titles);
        slidTabView.initView(this);
        slidTabView.setOnTabClickLintener(this);
        // Brings the strip's indicator in line with the page already selected when the menu is
        // rebuilt.
        slidTabView.onPageSelected(mCurTab);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_search:
                setUmengEvent("5_aiya_block_search_click");
                Intent searchIntent = new Intent(CommunityBoardActivity.this, AiyaSearchActivity.class);
                searchIntent.putExtra("intent_block_id", mBlock.getId());
                startActivity(searchIntent);
                break;
            case R.id.action_create:
                if (checkIsAccountPerfect()) {
                    setUmengEvent("5_aiya_plant_tree_clicked");
                    intoCreateActivity();
                    break;
                }
                // an incomplete account falls through to the default handling
            default:
                result = super.onOptionsItemSelected(item);
                return result;
        }
        return true;
    }

    /**
     * An empty email counts as an incomplete account: the user is prompted to finish the profile
     * and the caller stops.
     */
    private boolean checkIsAccountPerfect() {
        if (TextUtils.isEmpty(PrefereInfo.getmInfo().getMe().getEmail())) {
            ThirdPlatformAdapter.notifyInfoPerfect(this, ThirdPlatformAdapter.AIYA_REPLY_TYPE);
            return false;
        }
        return true;
    }

    /**
     * The list order sets the page order: index 0 gets LoadType HotTree under the first title,
     * index 1 gets NewTree under the second. Both fragments get the same block and top posts as
     * JSON strings.
     */
    private void addFragment() {
        mFragments = new ArrayList<Fragment>(2);
        Gson gson = new Gson();
        CommunityBoardFragment hotFragment = new CommunityBoardFragment();
        Bundle hotBundle = new Bundle();
        hotBundle.putInt("LoadType", NewTree);
        hotBundle.putString("BundleType", gson.toJson(mBlock));
        hotBundle.putString("TopPostType", gson.toJson(mTopPosts));
        hotFragment.setArguments(hotBundle);

        CommunityBoardFragment newFragment = new CommunityBoardFragment();
        Bundle newBundle = new Bundle();
        newBundle.putInt("LoadType", HotTree);
        newBundle.putString("BundleType", gson.toJson(mBlock));
        newBundle.putString("TopPostType", gson.toJson(mTopPosts));
        newFragment.setArguments(newBundle);
        mFragments.add(newFragment);
        mFragments.add(hotFragment);
    }

    @Override
    public void onClick(View v) {
        // Before the block has loaded, every button but back only shows the network toast, so
        // create and search never run with a null mBlock.
        if (v.getId() != R.id.menu_aiya_board_back && mBlock == null) {
            ToastHelper.ShowToast("网络状况不佳，请稍后再试");
            return;
        }
        switch (v.getId()) {
            case R.id.menu_aiya_board_back:
                finish();
                break;
            case R.id.menu_aiya_board_create:
                if (!checkIsAccountPerfect()) {
                    return;
                }
                setUmengEvent("5_aiya_plant_tree_clicked");
                intoCreateActivity();
                break;

            case R.id.aiya_menu_search:
                setUmengEvent("5_aiya_block_search_click");
                Intent searchIntent = new Intent(CommunityBoardActivity.this, AiyaSearchActivity.class);
                searchIntent.putExtra("intent_block_id", mBlock.getId());
                startActivity(searchIntent);
                break;
        }
    }

    /**
     * Serves the prebuilt fragments in list order, so after addFragment it reports two pages.
     */
    class AiyaViewPager extends FragmentPagerAdapter {

        public AiyaViewPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Sends the block as JSON under "Board". The launch goes through the current fragment, so that
     * fragment gets the result for CreateActivityCode. If the fragment is not yet attached,
     * nothing is started.
     */
    public void intoCreateActivity() {
        Intent iCreate = new Intent(this, CommunityCreateActivity.class);
        Gson gson = new Gson();
        String blockString = gson.toJson(mBlock);
        iCreate.putExtra("Board", blockString);
        // mFragments is built in the load callback, so this assumes the block has loaded; onClick
        // checks this first.
        if (mFragments.get(mCurTab).isAdded()) {
            mFragments.get(mCurTab).startActivityForResult(iCreate, CreateActivityCode);
            overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing);
        }
    }

    /**
     * Runs once from onCreate. A failure only shows a toast and does not retry, so the pager stays
     * empty and buttons other than back keep showing the toast.
     */
    public void loadBlockData(int blockId, String click, int cindex) {
        AiyaApiClient.getAiyaClientV3().getBlock(blockId, click, cindex
                , new Callback<BaseJsonType<AiyaBlockDetail>>() {
            @Override
            public void success(BaseJsonType<AiyaBlockDetail> aiyaBlockBaseJsonType, Response response) {

                // The block is stored before the tabs are enabled and the fragments are built;
                // addFragment and the title both read mBlock.
                mBlock = aiyaBlockBaseJsonType.getData().getBlock();
                if (slidTabView != null) {
                    slidTabView.setEnabled(true);
                    slidTabView.setClickable(true);
                }

                AiyaBlockDetail blockDetail = aiyaBlockBaseJsonType.getData();
                mTopPosts = blockDetail.getTop_posts();

                getSupportActionBar().setTitle(mBlock.getName());
                addFragment();
                initView();
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.ShowToast("网络状况不佳，请稍后再试");
            }

        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        if (slidTabView != null) {
            slidTabView.onPageScrolled(i, v, i2);
        }
    }

    @Override
    public void onPageSelected(int i) {
        mCurTab = i;
        if (slidTabView != null) {
            slidTabView.onPageSelected(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (slidTabView != null) {
            slidTabView.onPageScrollStateChanged(i);
        }
    }

    @Override
    public void onSlidClick(int i) {
        if (mBlock == null) {
            return;
        }
        mCurTab = i;
        mViewPager.setCurrentItem(i);
    }
}
