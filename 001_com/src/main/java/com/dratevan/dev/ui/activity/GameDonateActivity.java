/*
 * Shows the current user's donated guess-game words in a pull-to-refresh list with load-more
 * paging, an empty-state panel and a scroll-to-top button. The first-page request and every
 * load-more request both call getGuessWordsForUser from offset 0. The first asks for initialCount
 * items and load-more asks for the growing loadMoreCount, so each response replaces the whole list
 * instead of being appended. A response only replaces wordList and the adapter data when it holds
 * more words than are already shown. setLoading(true) starts the first-page request, and the
 * result callbacks call setLoading(false) to stop the spinner. Load more stays enabled until a
 * load-more response fails to grow the list.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.GuessWordUserCallBack;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.adapter.DonateGameAdapter;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.game.GuessGameManager;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util2.RxSchedulers2;

import java.util.List;

import javax.inject.Inject;

/**
 * Registered as its own list click, long-click, pull-to-refresh and load-more listener. The donate
 * and scroll-to-top buttons also use this activity as their click listener.
 */
public class GameDonateActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HasUserInjection, PullDownListView.OnLoadMoreListener, SwipeRefreshLoadLayout.OnRefreshListener {


    @Inject
    UserPreferences userStore;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    private Button donateButton;
    private SwipeRefreshLoadLayout refreshLayout;
    private LinearLayout emptyNotifyLayout;
    private PullDownListView listView;
    private ImageView scrollTopButton;
    private DonateGameAdapter adapter;
    private BackableActionBar titleBar;

    /**
     * Both requests start at offset 0; onLoadMore passes a literal 0 with the same meaning.
     */
    private static final int NO_OFFSET = 0;

    private int pageIndex;
    private final int defaultPageSize = 15;
    private boolean hasLoaded = false;

    /**
     * newWords holds the most recent response's words, while wordList is what the adapter
     * currently shows. wordList only changes when a response is longer than it.
     */
    private List<GuessWordUserCallBack.Words> newWords;
    private List<GuessWordUserCallBack.Words> wordList;

    //获取送出列表
    private int initialCount = 20;
    private int loadMoreStep = 20;
    /**
     * Load-more requests this many items from offset 0. It starts one step past initialCount (40)
     * and grows by loadMoreStep after each load that returned more words than are shown, e.g.
     * 40 → 60 → 80.
     */
    private int loadMoreCount = initialCount + loadMoreStep;

    /**
     * Returns the injected user preferences; every request reads userId from it and
     * updateDonateButton reads userGender.
     */
    public UserPreferences onAlbumReset() {
        return userStore;
    }

    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_donate);
        emptyNotifyLayout = (LinearLayout) findViewById(R.id.no_donate_notify);
        listView = (PullDownListView) findViewById(R.id.listview);
        listView.setLoadMoreRefresh(this);
        donateButton = (Button) findViewById(R.id.donate_btn);
        donateButton.setOnClickListener(this);
        scrollTopButton = (ImageView) findViewById(R.id.community_top_btn);
        scrollTopButton.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(this);
        // The spinner colours are the current skin's theme colour plus white.
        refreshLayout.setColorSchemeResources(SkinHelper.getThemeColor(), android.R.color.white);
        // The adapter starts with no words; the result callbacks supply them through setWords.
        adapter = new DonateGameAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll-to-top button shows once the first visible row index is 16 or more,
                // and hides at 15 or below.
                if (firstVisibleItem > 15) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollTopButton.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Must run after donateButton has been found, because it sets that button's background.
        updateDonateButton();
        // Fires the first request and shows the refresh spinner straight away.
        setLoading(true);
    }


    /**
     * With true, sends the first-page request, re-enables load more (an earlier end of data may
     * have turned it off) and shows the spinner. With false it only hides the spinner, which is
     * why the result callbacks can call it without starting another request.
     */
    public void setLoading(boolean isLoading) {

        if (isLoading) {
            requestFirstPage();
            if (listView != null) {
                listView.setLoadMoreEnabled(true);
            }
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(isLoading);
        }
    }

    public void updateDonateButton() {
        // A gender value of 1 gets the boy-styled button background; every other value gets the
        // girl-styled one.
        if (onAlbumReset().userGender() == 1) {
            donateButton.setBackgroundResource(R.drawable.game_donate_boy_selector);
        } else {
            donateButton.setBackgroundResource(R.drawable.game_donate_girl_selector);
        }
    }

    /**
     * Switches between the list and the empty-state panel. Hiding the list also hides the
     * scroll-to-top button, while showing it leaves that button to the scroll listener.
     */
    public void showContent(boolean show) {
        if (show) {
            refreshLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            emptyNotifyLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            scrollTopButton.setVisibility(View.GONE);
            emptyNotifyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the custom title bar instead of inflating a menu, and returns false so no options
     * menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        titleBar = new BackableActionBar(this);
        titleBar.setCenterTitleText(getResources().getString(R.string.donate_history_game));
        titleBar.setLeftTitle("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(GameDonateActivity.this, RongChatActivity.class);
                startActivity(mainIntent);
            }
        }).setVisibility(View.GONE); // no word: the back arrow beside it does the same
        // The back arrow starts RongChatActivity instead of finishing this screen.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(GameDonateActivity.this, RongChatActivity.class);
                startActivity(mainIntent);
            }
        });
        titleBar.restoreDefaultStyle();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Returning true consumes the long press, so nothing further handles it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    /**
     * Pull-to-refresh repeats the first-page request and re-enables load more. It leaves
     * loadMoreCount where it is, so the next load-more asks for the last requested size.
     */
    @Override
    public void onRefresh() {
        requestFirstPage();
        if (listView != null) {
            listView.setLoadMoreEnabled(true);
        }
    }

    /**
     * Requests the first initialCount (20) words from offset 0. The stream goes through
     * RxSchedulers2.mainThread() before the callbacks, which update views.
     */
    public void requestFirstPage() {
        final GameDonateActivity weakRef = this;
        getApiService().getGuessWordsForUser(onAlbumReset().userId(), NO_OFFSET, initialCount)
                .compose(RxSchedulers2.mainThread())
                .subscribe(jsontype -> weakRef.onFirstPageLoaded(jsontype), ex -> weakRef.onFirstPageError(ex));
    }

    /**
     * Stops the spinner and the list's loading state, then reads the words from the response data,
     * which is cast to GuessWordUserCallBack.
     */
    private void onFirstPageLoaded(BaseJsonType result) throws Exception {

        setLoading(false);
        listView.finishLoading();
        hasLoaded = true;
        if (result != null) {
            GuessWordUserCallBack words = (GuessWordUserCallBack) result.getData();
            if (words != null) {
                newWords = words.getWords();
                if (newWords == null || newWords.size() == 0) {
                    showContent(false);
                } else {
                    showContent(true);
                }
                //只有新一页的数量大于原始数量时才会去更新
                boolean update = (newWords != null && (wordList == null || newWords.size() > wordList.size()));
                // Example: with 20 words shown, a refresh that returns 20 leaves the list and
                // adapter as they are, while one that returns 25 replaces them.
                if (update) {
                    wordList = newWords;
                    adapter.setWords(wordList);
                }
            }
        }
        // Covers a null result or null data when nothing was ever loaded, so the empty panel shows
        // instead of a blank list.
        if (wordList == null || wordList.size() == 0) {
            showContent(false);
        }
    }

    /**
     * A failure only stops the loading indicators; the shown list and the load-more state stay as
     * they were.
     */
    private void onFirstPageError(Throwable ex) throws Exception {

        setLoading(false);
        listView.finishLoading();
        hasLoaded = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Shared handler: the donate button opens the donate dialog, and the top button
        // smooth-scrolls to row 0 with no offset over 500 ms.
        switch (v.getId()) {
            case R.id.donate_btn:
                GuessGameManager.showDonateDialog(this);
                break;
            case R.id.community_top_btn:
                listView.smoothScrollToPositionFromTop(0, 0, 500);
                break;
            default:
                break;
        }
    }

    /**
     * Restarts from the first page; it is the same as setLoading(true).
     */
    public void reloadFirstPage() {
        setLoading(true);
    }

    @Override
    public void onLoadMore() {
        final GameDonateActivity weakRef = this;
        // Asks for the first loadMoreCount words from offset 0, so the response is the whole list
        // up to that size and replaces what is shown.
        getApiService().getGuessWordsForUser(onAlbumReset().userId(), 0, loadMoreCount)
                .compose(RxSchedulers2.mainThread())
                .subscribe(jsontype -> weakRef.onMorePageLoaded(jsontype), ex -> weakRef.onMorePageError(ex));
    }

    private void onMorePageLoaded(BaseJsonType result) throws Exception {
        // Captured before any update, so the end check can tell whether this response grew the
        // list.
        final int saveCount = loadMoreCount;
        setLoading(false);
        listView.finishLoading();
        hasLoaded = true;
        if (result != null) {
            GuessWordUserCallBack words = (GuessWordUserCallBack) result.getData();
            if (words != null) {
                newWords = words.getWords();
                if (newWords == null || newWords.size() == 0) {
                    showContent(false);
                } else {
                    showContent(true);
                }
                //只有当新的一页没有增加数据的时候才会停止刷新；否则都会自增一页
                boolean update = (newWords != null && (wordList == null || newWords.size() > wordList.size()));
                if (update) {
                    loadMoreCount += loadMoreStep;
                    wordList = newWords;
                    adapter.setWords(wordList);
                }
            }
        }
        if (wordList == null || wordList.size() == 0) {
            showContent(false);
        }
        //如果最终还是没有查找到更多的数据则立即终止刷新
        boolean end = (saveCount == loadMoreCount);
        // Trace: 20 shown, request 40, 33 returned, so the list becomes 33 and loadMoreCount 60.
        // The next request of 60 returns 33, so there is no growth, saveCount equals
        // loadMoreCount, load more is switched off and no-more-data shows. A null result or null
        // data also ends paging this way.
        if (end) {
            listView.setLoadMoreEnabled(false);
            listView.showNoMoreData();
        }
    }

    /**
     * A failed load-more keeps loadMoreCount and leaves load more enabled, so the next attempt
     * asks for the same size again.
     */
    private void onMorePageError(Throwable ex) throws Exception {
        setLoading(false);
        listView.finishLoading();
        hasLoaded = true;
    }
}
