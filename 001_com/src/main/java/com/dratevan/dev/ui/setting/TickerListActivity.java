/*
 * Lists the couple's timers and lets the user pick the one shown on the main page. onCreate
 * registers with EventBus, reads the chosen favourite id from the stored main-page data, builds
 * the list with a fixed love-date item, starts an automatic refresh and starts the shared
 * SecondTicker. Pages of favourites come from apiService, are mapped through FavouriteItem into
 * TickerItem rows and appended to the items list the adapter reads. Tapping a row selects it and
 * writes it into the stored main-page data; onBackPressed then posts that data to the server,
 * uploading a local background file first, before leaving. onDestroy stops the ticker and
 * unregisters from EventBus.
 */
package com.dratevan.dev.ui.setting;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.core.ResourceType;
import com.dratevan.dev.core.UploadResourceTask;
import com.dratevan.dev.core.UploadedImage;
import com.dratevan.dev.core.Uploadable;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.SaveEvent;
import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.UserFavoriteCallBack;
import com.dratevan.dev.network.api.MainPageBgApi;
import com.dratevan.dev.network.bean.MainPageBgPostRequest;
import com.dratevan.dev.network.bean.MainPageBgPostResponse;
import com.dratevan.dev.network.bean.MainPageBgResponse;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.adapter.modular.FavouriteItem;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.favorite.LNFavCreateActivity;
import com.dratevan.dev.ui.timer.SecondTicker;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.LNTickerTextView;
import com.dratevan.dev.ui.widget.TickerListSelectView;
import com.dratevan.dev.util.LNDateUtils;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util2.RxSchedulers2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observer;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TickerListActivity extends BaseActivity implements HasUserInjection
{

    /**
     * Favourites requested per page; a page shorter than this marks the end of the data.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * One ticker shared by every bound row's countdown view; created lazily, and onDestroy
     * destroys it only if it was ever created.
     */
    private SecondTicker tickerObservable;

    // region 初始化

    public SecondTicker onAlbumReset() {
        // Lazy creation lets the adapter and addObserver4 reach the ticker whether or not onCreate
        // has started it yet.
        if (tickerObservable == null) {
            tickerObservable = new SecondTicker();
        }
        return tickerObservable;
    }

    /**
     * Registers an observer on the same shared ticker the rows use, creating it if needed.
     */
    public void addObserver4(Observer observer) {
        onAlbumReset().addObserver(observer);
    }

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    @Inject
    UserPreferences coupleStore;

    // endregion

    private SmartRefreshLayout refreshLayout;
    private TickerListAdapter adapter;

    /**
     * Next page number to request: reset to 1 on refresh and advanced by one after each non-empty
     * response. Example: after a full first page of 20 it is 2, so load-more asks for page 2.
     */
    private int page = 1;

    /**
     * Backing list shared with the adapter: index 0 is always the love-date item from
     * createHeaderItem, followed by the favourites in server order.
     */
    private List<TickerItem> items = new ArrayList<>();

    /**
     * Id of the favourite chosen for the main page when this screen opened; -1 means nothing was
     * stored, and 0 is the love-date item.
     */
    private int selectedFavoriteId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticker_list);
        EventBus.getDefault().register(this);

        // Must run before setupList, because the love-date item's selected flag is computed from
        // selectedFavoriteId when the list is first built.
        loadSelectedFavorite();
        setupList();
        // autoRefresh fires the refresh listener set in setupList, which loads page 1.
        startRefreshing();
        onAlbumReset().start();
    }

    private void loadSelectedFavorite() {
        MainPageBgResponse response = LNSPUtils.getMainPageBg();
        if (response != null) {
            selectedFavoriteId = response.getFavoriteId();
        }
    }

    private void setupList() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.ticker_list_srl);
        RecyclerView tickerRV = (RecyclerView) findViewById(R.id.ticker_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tickerRV.setLayoutManager(layoutManager);
        tickerRV.addItemDecoration(new SpacingItemDecoration());
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(layout -> onRefreshRequested(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMoreRequested(layout));
        // The list starts with only the love-date item, so that row shows before the first page
        // arrives.
        items.clear();
        items.add(createHeaderItem());
        adapter = new TickerListAdapter(this, items);
        tickerRV.setAdapter(adapter);
    }

    private void onRefreshRequested(RefreshLayout layout) {
        fetchFirstPage();
    }

    private void onLoadMoreRequested(RefreshLayout layout) {
        fetchNextPage();
    }

    /**
     * Uses the lover info's date when present and not empty; otherwise falls back to the current
     * time formatted as yyyy-MM-dd HH:mm.
     */
    private String getFellInLoveDate() {
        String date = "";
        if (coupleStore.getLoverInfo() != null) {
            date = coupleStore.getLoverInfo().getFell_in_love_date();
        }
        if (TextUtils.isEmpty(date)) {
            date = LNDateUtils.getTimeRepresentation("yyyy-MM-dd HH:mm", new Date());
        }
        return date;
    }

    private void startRefreshing() {
        refreshLayout.autoRefresh();
    }

    /**
     * The love-date item uses favourite id 0, date type 0 and favourite type 20; it is selected
     * only when the stored favourite id is 0.
     */
    private TickerItem createHeaderItem( ) {
        return new TickerItem(getFellInLoveDate(),
                              "我们已相爱",
                              isSelectedFavorite(0),
                              0,
                              0,
                              20);
    }

    private boolean isSelectedFavorite( int favorite ) {
        return selectedFavoriteId == favorite;
    }

    private void fetchFirstPage() {
        page = 1;
        // Clears the no-more-data flag left by an earlier short page, so load-more works again
        // after a refresh.
        refreshLayout.setNoMoreData(false);
        getDisposables().add(apiService.getUserFavorite(coupleStore.loverId(), null, page, PAGE_SIZE)
                                     .compose(RxSchedulers2.ioToMain())
                                     .compose(RxSchedulers2.apiTransformer())
                                     .subscribe(
                type -> handleFirstPage(type),
                e -> handleFirstPageError(e)
                                      ));
    }

    /**
     * A non-empty page replaces the rows, keeping the love-date item first, and ends the refresh;
     * fewer than PAGE_SIZE favourites, say 7, also turns load-more off. A null response, null data
     * or an empty page ends the refresh, turns load-more off and leaves the current rows in place.
     */
    private void handleFirstPage(BaseJsonType resp ) throws Exception {
        UserFavoriteCallBack response;
        if (resp != null && (response = (UserFavoriteCallBack) resp.getData()) != null) {
            List<UserFavoriteCallBack.Favorites> favoritesList = response.getFavorites();
            if (favoritesList != null && favoritesList.size() > 0) {
                page += 1;
                List<FavouriteItem> l = new ArrayList<>(0);
                for (UserFavoriteCallBack.Favorites f : favoritesList) l.add(toFavouriteItem(f));
                updateItems(l, true);
                refreshLayout.finishRefresh();
                if (l.size() < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

                return;
            }
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Any error stops the refresh and disables load-more until the next refresh re-enables it.
     */
    private void handleFirstPageError(Throwable throwable ) throws Exception {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Requests the page number held in page, which the previous successful response already
     * advanced.
     */
    private void fetchNextPage() {
        getDisposables().add(apiService.getUserFavorite(coupleStore.loverId(), null, page, PAGE_SIZE)
                                     .compose(RxSchedulers2.ioToMain())
                                     .compose(RxSchedulers2.apiTransformer())
                                     .subscribe(
                type -> handleNextPage(type),
                e -> handleNextPageError(e)
                                      ));
    }

    /**
     * Same mapping as the first page, but appends instead of replacing; exactly PAGE_SIZE
     * favourites keeps load-more on, fewer ends it.
     */
    private void handleNextPage(BaseJsonType resp ) throws Exception {

        UserFavoriteCallBack response;
        if (resp != null && (response = (UserFavoriteCallBack) resp.getData()) != null) {
            List<UserFavoriteCallBack.Favorites> favoritesList = response.getFavorites();
            if (favoritesList != null && favoritesList.size() > 0) {
                page += 1;
                List<FavouriteItem> l = new ArrayList<>(0);
                for (UserFavoriteCallBack.Favorites f : favoritesList) l.add(toFavouriteItem(f));
                updateItems(l, false);
                if (l.size() < PAGE_SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }

                return;
            }
        }

        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Ends the load-more without the no-more-data flag and leaves page unchanged, so the next pull
     * asks for the same page again.
     */
    private void handleNextPageError(Throwable throwable ) throws Exception {
        refreshLayout.finishLoadMore();
    }

    /**
     * Copies the favourite's fields; description, system favourite ids and background url are set
     * only when non-null, so FavouriteItem keeps its own values for missing ones.
     */
    private FavouriteItem toFavouriteItem(UserFavoriteCallBack.Favorites bean ) {
        FavouriteItem item = new FavouriteItem();
        item.setId(bean.getId());
        if (bean.getDescription() != null) {
            item.setDescription(bean.getDescription());
        }
        item.setOwnerUserId(bean.getOwner_user_id());
        item.setDate(bean.getDate());
        if (bean.getSys_fav_ids() != null) {
            item.setSysFavIds(bean.getSys_fav_ids());
        }
        item.setType(bean.getType());
        item.setIconType(bean.getIcon_type());
        if (bean.getBg_url() != null) {
            item.setBgUrl(bean.getBg_url());
        }
        item.setDateType(bean.getDateType());
        return item;
    }

    /**
     * With clear set the list is rebuilt from the love-date item; each favourite becomes a
     * TickerItem selected only if its id matches selectedFavoriteId. The adapter is notified only
     * when something was added, and any exception is printed rather than thrown.
     */
    private void updateItems( List<FavouriteItem> favoriteItemList, boolean clear ) {
        try {
            if (clear) {
                items.clear();
                items.add(createHeaderItem());
            }
            if (favoriteItemList != null && favoriteItemList.size() > 0) {
                List<TickerItem> l = new ArrayList<>(0);
                for (FavouriteItem favoriteItem : favoriteItemList) {
                    TickerItem t = new TickerItem(favoriteItem.getDate(),
                                                  favoriteItem.getTitle(),
                                                  isSelectedFavorite(favoriteItem.getId()),
                                                  favoriteItem.getId(),
                                                  favoriteItem.getDateType(),
                                                  favoriteItem.getType());
                    l.add(t);
                }
                items.addAll(l);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BackableActionBar bar = new BackableActionBar(this);
        bar.setCenterTitleText("首页计时器");
        bar.setRightIcon(R.drawable.common_btn_add, v -> onAddClicked(v));
        bar.restoreDefaultStyle();
        return true;
    }

    private void onAddClicked( View view ) {
        openCreateFavorite();
    }

    private void openCreateFavorite() {
        try {
            EventTracker.instance.track("7_background_add");
            LNFavCreateActivity.startCreate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        MainPageBgResponse response = LNSPUtils.getMainPageBg();
        if (response != null && response.getFavoriteId() != selectedFavoriteId) {
            String bg = response.getBackgroundUrl();
            if (bg.startsWith("file://")) {
                final String file = bg.substring("file://".length());
                Uploadable uploadable = Uploadable.Companion.create(file, ResourceType.VIDEO);
                new UploadResourceTask(this, uploadable, null).upload()
                                                              .compose(RxSchedulers2.ioToMain())
                                                              .subscribe(
                                                                      uploadedImage -> onBackgroundUploaded(response, uploadedImage),
                                                                      error -> onBackgroundUploadError(error)
                                                                );
            } else {
                updateMainPageBackground(response);
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Replaces the local path with the uploaded URL, saves it locally, posts it to the server,
     * then closes the screen.
     */
    private void onBackgroundUploaded( MainPageBgResponse response, UploadedImage uploadedImage ) throws Exception {
        response.setBackgroundUrl(uploadedImage.getUrl());
        LNSPUtils.updateMainPageResponse(response);
        updateMainPageBackground(response);
        super.onBackPressed();
    }

    /**
     * A failed upload still closes the screen, without posting the changed data.
     */
    private void onBackgroundUploadError( Throwable throwable ) throws Exception {
        super.onBackPressed();
    }

    /**
     * The post's subscription is not added to the activity's disposables; its result handler does
     * nothing and errors are only printed.
     */
    @SuppressLint("AutoDispose")
    private void updateMainPageBackground( MainPageBgResponse response ) {
        MainPageBgApi.updateMainPageBg(new MainPageBgPostRequest(response)).subscribe(
                resp -> onMainPageBgUpdated(resp),
                error -> error.printStackTrace()
                                                                             );
    }

    private static void onMainPageBgUpdated( MainPageBgPostResponse response ) throws Exception {

    }

    /**
     * Delivered on the main thread by EventBus and reloads the list from page 1.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onTickerListRefreshEvent( SaveEvent event ) {
        try {
            fetchFirstPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the start and register calls in onCreate.
        super.onDestroy();
        try {
            if (tickerObservable != null) {
                tickerObservable.destroy();
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 is a header, position 2 a second header, and the other positions map into the
     * shared items list, so the row count is the list size plus 2.
     */
    private static class TickerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        private static final int TYPE_HEADER = 1;
        private static final int TYPE_ITEM = 2;

        private List<TickerItem> tickers;
        private TickerListActivity owner;

        TickerListAdapter( TickerListActivity owner, List<TickerItem> tickers ) {
            this.tickers = tickers;
            this.owner = owner;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType ) {
            if (TYPE_HEADER == viewType) {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                                                          .inflate(R.layout.ticker_list_header_item, parent, false));
            } else {
                return new TickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ticker_list_ticker_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position ) {
            try {
                int type = getItemViewType(position);
                if (TYPE_HEADER == type) {
                    HeaderViewHolder h = (HeaderViewHolder) holder;

                    // Both headers share one layout: the first shows the instruction title and
                    // love-date texts, the second hides the title and shows the anniversary texts.
                    if (position == 0) {
                        h.titleText.setVisibility(View.VISIBLE);
                        h.titleText.setText("请选择一个重要时刻，将在首页展示");

                        h.tipText.setText("相恋日期");
                        h.subtitleText.setText("（如需修改时间请在“我”-“我们的信息”修改）");
                    } else {
                        h.titleText.setVisibility(View.GONE);

                        h.tipText.setText("纪念日");
                        h.subtitleText.setText("（如需修改时间请在“纪念日”功能修改）");
                    }
                } else if (TYPE_ITEM == type) {
                    // Position 1 holds the first item; the rest follow the second header at position 2
                    int index = (position == 1 ? 0 : position - 2);
                    // Example: position 1 reads index 0, the love-date item; position 3 reads
                    // index 1; position 5 reads index 3.
                    final TickerItem ticker = tickers.get(index);

                    TickerViewHolder vh = (TickerViewHolder) holder;
                    vh.timeText.setTargetTime(ticker.getDate(), ticker.getDateType(), ticker.getFavoriteType());
                    vh.titleText.setText(ticker.getTitle());
                    vh.selectView.setSelected(ticker.isSelected());

                    String fellInLoveDate = ticker.getDate();
                    int category = ticker.getFavoriteType();
                    int dateType = ticker.getDateType();
                    // The item's own date string is parsed; for solar dates (dateType 0) the
                    // repeat category decides whether the weekday, the day of month or the month
                    // and day are shown.
                    Calendar nowCal = LNDateUtils.getCalendar(fellInLoveDate);
                    if (dateType == 0) {
                        int dayOfMonth = nowCal.get(Calendar.DAY_OF_MONTH);
                        switch (category) {
                            case 50:   //周

                                int dayOfWeek = nowCal.get(Calendar.DAY_OF_WEEK);
                                vh.initTimeText.setText(LNDateUtils.getDefaultPerWeek(dayOfWeek));

                                break;
                            case 51:   //每月

                                vh.initTimeText.setText(LNDateUtils.getDefaultPerMonth(dayOfMonth));

                                break;
                            case 53:   //年

                                // Calendar.MONTH is zero-based, so January is passed as 0.
                                int monthOfYear = nowCal.get(Calendar.MONTH);
                                vh.initTimeText.setText(LNDateUtils.getDefaultPerYear(monthOfYear, dayOfMonth));

                                break;
                            default:
                                vh.initTimeText.setText(LNDateUtils.getTime(ticker.getDate()));
                                break;
                        }
                    } else if (dateType == 1) {
                        // dateType 1 converts the same calendar to a lunar date; any other
                        // dateType leaves initTimeText as it was.
                        LunarCalendar lunarCalendar = new LunarCalendar(nowCal);
                        switch (category) {
                            case 50:   //周

                                vh.initTimeText.setText(LNDateUtils.getDefaultPerWeekLunar(lunarCalendar));

                                break;
                            case 51:   //每月

                                vh.initTimeText.setText(LNDateUtils.getDefaultPerMonthLunar(lunarCalendar));

                                break;
                            case 53:   //年

                                vh.initTimeText.setText(LNDateUtils.getDefaultPerYearLunar(lunarCalendar));

                                break;
                            default:
                                vh.initTimeText.setText(LNDateUtils.getDefaultDateLunar(lunarCalendar));
                                break;
                        }
                    }

                    // The list index, not the adapter position, is captured so selectTicker
                    // updates the right item.
                    final int finalIndex = index;
                    vh.itemView.setOnClickListener(view -> onTickerClicked(ticker, finalIndex, view));

                    // Each bind registers the row's countdown view with the shared ticker so it
                    // updates as the ticker runs.
                    owner.onAlbumReset().addObserver(vh.timeText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Tapping a row that is already selected does nothing.
         */
        private void onTickerClicked( TickerItem ticker, int position, View view ) {
            if (!ticker.isSelected()) {
                EventTracker.instance.track("7_background_anniversary");
                selectTicker(position);
            }
        }

        @Override
        public int getItemCount() {
            return tickers != null ? 2 + tickers.size() : 2;
        }

        @Override
        public int getItemViewType( int position ) {
            // With no items every position is a header; otherwise only positions 0 and 2 are.
            return (tickers == null || tickers.size() == 0) ? TYPE_HEADER : (position == 0 || position == 2 ? TYPE_HEADER : TYPE_ITEM);
        }

        /**
         * Only the first selected item found is cleared, then the tapped one is selected, saved
         * and every row redrawn. selectedFavoriteId is not changed here, so onBackPressed sees the
         * new choice as differing from it.
         */
        private void selectTicker( int position ) {
            for (TickerItem ticker : tickers) {
                if (ticker.isSelected()) {
                    ticker.setSelected(false);
                    break;
                }
            }

            TickerItem ticker = tickers.get(position);
            ticker.setSelected(true);

            saveSelectedTicker(ticker);

            notifyDataSetChanged();
        }

        /**
         * Writes the chosen timer's id, date, title, date type and favourite type into the stored
         * main-page data; when nothing is stored the choice is not saved.
         */
        private void saveSelectedTicker( TickerItem ticker ) {
            MainPageBgResponse response = LNSPUtils.getMainPageBg();
            if (response != null) {
                response.setFavoriteId(ticker.getFavoriteId());
                response.setBackgroundTime(ticker.getDate());
                response.setFavoriteName(ticker.getTitle());
                response.setFavoriteDateType(ticker.getDateType());
                response.setFavoriteType(ticker.getFavoriteType());
                LNSPUtils.updateMainPageResponse(response);
            }
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder
    {

        TextView titleText;
        TextView tipText;
        TextView subtitleText;

        HeaderViewHolder( @NonNull View itemView ) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.ticker_list_header_title_tv);
            tipText = (TextView) itemView.findViewById(R.id.ticker_list_header_tip_tv0);
            subtitleText = (TextView) itemView.findViewById(R.id.ticker_list_header_tip_tv1);
        }
    }

    private static class TickerViewHolder extends RecyclerView.ViewHolder
    {

        TickerListSelectView selectView;
        TextView titleText;
        TextView initTimeText;
        LNTickerTextView timeText;

        TickerViewHolder( @NonNull View itemView ) {
            super(itemView);

            selectView = (TickerListSelectView) itemView.findViewById(R.id.ticker_list_item_select_view);
            titleText = (TextView) itemView.findViewById(R.id.ticker_list_item_title_tv);
            initTimeText = (TextView) itemView.findViewById(R.id.ticker_list_item_init_time_tv);
            timeText = (LNTickerTextView) itemView.findViewById(R.id.ticker_list_item_time_tv);
        }
    }

    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration
    {

        @Override
        public void getItemOffsets( @NonNull Rect outRect,
                                    @NonNull View view,
                                    @NonNull RecyclerView parent,
                                    @NonNull RecyclerView.State state ) {
            // Adds 4dp above and 12dp below every row, headers included, with no side insets.
            outRect.set(0, (int) LNDimensionUtil.dp2px(4), 0, (int) LNDimensionUtil.dp2px(12));
        }
    }
}
