/*
 * Shows one community board. The board is fetched by id from the V3 API, and then a two-page pager
 * of CommunityBlockFragment lists is built, together with a custom action bar holding back, create
 * and search buttons and a two-segment tab control. mBlock stays null until the fetch succeeds,
 * and the handlers check it before acting. Pager and tabs are kept in step through mCurTab: a
 * swipe moves the tab, and a tab tap moves the pager.
 */
package com.dratevan.dev.ui.aiya.block;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV3;
import com.dratevan.dev.persistence.bean.AiyaBlock;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.skin.DefaultSkinObserver;
import com.dratevan.dev.ui.activity.CommunityCreateActivity;
import com.dratevan.dev.ui.aiya.search.AiyaSearchActivity;
import com.dratevan.dev.ui.common.BaseAiyaActivity;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import skin.support.widget.SkinCompatSupportable;

public class CommunityBoardActivity extends BaseAiyaActivity
    implements HasUserInjection, ViewPager.OnPageChangeListener, OnTabSelectListener,
    SkinCompatSupportable {

  public static final String BlockId = "BlockId";
  public static final String Cindex = "cindex";
  public static final String Click = "click";

  public static final int NewTree = 3;
  public static final int HotTree = 4;

  private ViewPager mViewPager;
  private List<Fragment> mFragments;
  private FragmentStatePagerAdapter mAdapter;
  private SegmentTabLayout slidTabView;
  private AiyaBlock mBlock;
  private int mCurTab;

  public static final int AllLoad = 1;
  public static final int StrongLoad = 2;

  public static final int CreateActivityCode = 1;
  public static final int PostActivityCode = 2;

  @Inject
  AiyaApiServiceV3 apiServiceV3;
  @Inject
  UserPreferences userPreferences;
  @Inject
  Gson gson;

  public UserPreferences getUserPreferences() {
    return userPreferences;
  }

  public AiyaApiServiceV3 getApiServiceV3() {
    return apiServiceV3;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_community_board);

    // A missing id falls back to 0 and a missing index to -1. A null or empty click value is sent
    // as "none", so the request never carries an empty click.
    int blockId = getIntent().getIntExtra(BlockId, 0);
    int cindex = getIntent().getIntExtra(Cindex, -1);
    String click = getIntent().getStringExtra(Click);

    if (click == null || "".equals(click)) {
      click = "none";
    }

    loadBlockData(blockId, click, cindex);
    getLifecycle().addObserver(new DefaultSkinObserver(this));
  }

  /**
   * Must run only after addFragment, because the adapter reads mFragments for its pages and count.
   * loadBlockData calls the two in that order.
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
    View actionBarLayout =
        getLayoutInflater().inflate(R.layout.menu_custom_community_board, null);
    ActionBar.LayoutParams layoutParams =
        new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT);

    actionBarLayout.findViewById(R.id.menu_aiya_board_back).setOnClickListener(this);
    actionBarLayout.findViewById(R.id.menu_aiya_board_create).setOnClickListener(this);
    actionBarLayout.findViewById(R.id.aiya_menu_search).setOnClickListener(this);
    getSupportActionBar().setDisplayShowHomeEnabled(false);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setCustomView(actionBarLayout, layoutParams);

    slidTabView = actionBarLayout.findViewById(R.id.slidtabview);
    // Taps stay blocked until the board has loaded. If the menu is built first, loadBlockData
    // enables the control later; if the board loaded first, it is enabled here.
    slidTabView.setEnabled(mBlock != null);
    slidTabView.setClickable(mBlock != null);
    // Titles follow the list order from addFragment: index 0 is the hot page and index 1 the new
    // page.
    String[] mTitles = {"热门", "新树"};
    slidTabView.setTabData(mTitles);
    slidTabView.setOnTabSelectListener(this);
    // Keeps the selection when the menu is rebuilt, e.g. with mCurTab 1 the second segment stays
    // selected.
    slidTabView.setCurrentTab(mCurTab);
    return true;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  class AiyaViewPager extends FragmentStatePagerAdapter {

    public AiyaViewPager(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {

      return mFragments.get(position);
    }

    @Override
    public int getCount() {

      return mFragments.size();
    }
  }

  /**
   * When no account is set, shows the profile-completion prompt and returns false; callers must
   * stop on false.
   */
  private boolean checkIsAccountPerfect() {
    if (!getUserPreferences().hasAccountSet()) {
      ThirdPlatformAdapter.notifyInfoPerfect(this, ThirdPlatformAdapter.AIYA_REPLY_TYPE);
      return false;
    }
    return true;
  }

  private void addFragment() {

    mFragments = new ArrayList<>(2);
    CommunityBlockFragment newFragment = CommunityBlockFragment
        .newInstance(new CommunityBlockFragment.Arguments(mBlock, BlockType.New));

    CommunityBlockFragment hotFragment = CommunityBlockFragment
        .newInstance(new CommunityBlockFragment.Arguments(mBlock, BlockType.Hot));

    // Hot is added first so that its index 0 matches the first tab title. Both pages share the
    // same mBlock.
    mFragments.add(hotFragment);
    mFragments.add(newFragment);
  }

  @Override
  public void onClick(View v) {
    // Every button except back needs the loaded board, so until it arrives a network toast is
    // shown instead.
    if (v.getId() != R.id.menu_aiya_board_back) {
      if (mBlock == null) {
        ToastHelper.showToast("网络状况不佳，请稍后再试");
        return;
      }
    }

    switch (v.getId()) {
      case R.id.menu_aiya_board_back:
        finish();
        break;

      case R.id.menu_aiya_board_create:
        if (!checkIsAccountPerfect()) {
          return;
        }

        trackEvent("5_aiya_plant_tree_clicked");
        intoCreateActivity();
        break;
      case R.id.aiya_menu_search:
        trackEvent("5_aiya_block_search_click");
        Intent intent = new Intent(this, AiyaSearchActivity.class);
        intent.putExtra(AiyaSearchActivity.Companion.getINTENT_BLOCK_ID(), mBlock.getId());
        startActivity(intent);
        break;
    }
  }

  public void intoCreateActivity() {

    Intent intent = new Intent(this, CommunityCreateActivity.class);
    String data = gson.toJson(mBlock);
    intent.putExtra("Board", data);
    // instantiateItem hands back the page fragment already at mCurTab. Launching from that
    // fragment sends the result to the fragment's onActivityResult, not to this activity.
    Fragment current = (Fragment) mAdapter.instantiateItem(mViewPager, mCurTab);
    // A fragment that is not attached cannot start an activity, so in that case the launch and the
    // slide-up animation are skipped.
    if (current.isAdded()) {
      current.startActivityForResult(intent, CreateActivityCode);
      overridePendingTransition(R.anim.bottom_to_top, R.anim.nothing);
    }
  }

  public void loadBlockData(int blockId, String click, int cindex) {
    // The subscription goes into the activity's disposable collection. On success the board is
    // stored, the tab control is unlocked if it exists, and the title is set. Only then are the
    // fragments and the pager built, because initView needs mFragments. Errors leave mBlock null,
    // so the screen keeps its locked state.
    getDisposables().add(getApiServiceV3().getBlock(blockId, click, cindex)
        .compose(Transformers.applyAPIHandlers())
        .subscribe(model -> {
              mBlock = model.getData().getBlock();
              if (slidTabView != null) {
                slidTabView.setEnabled(true);
                slidTabView.setClickable(true);
              }
              getSupportActionBar().setTitle(mBlock.getName());
              addFragment();
              initView();
            },
            throwable -> {
              // load errors are ignored
            }));
  }

  @Override
  public void onPageSelected(int position) {
    // A swipe records the page and mirrors it on the tab control, which stays null until the
    // action bar is built.
    mCurTab = position;
    if (slidTabView != null) {
      slidTabView.setCurrentTab(position);
    }
  }

  @Override
  public void onTabSelect(int position) {
    // mViewPager is only created in initView after the board loads, so taps before then are
    // dropped.
    if (mBlock == null) {
      return;
    }

    mCurTab = position;
    mViewPager.setCurrentItem(position);
  }

  @Override
  public void onTabReselect(int position) {
  }

  @Override
  public void applySkin() {
    if (slidTabView != null) {
      slidTabView.setCurrentTab(mCurTab);
    }
  }
}
