/*
 * Shows the user's favourite dates as a paged RecyclerView list, fetched PAGE_SIZE at a time from
 * the API, with the first entry repeated as a large header and its background played behind the
 * whole screen. A pull-to-refresh on a loaded list does not refetch: it moves a random other entry
 * to the front so header and background change, and only an empty list goes back to page 1. Any of
 * three EventBus events clears the list and reloads it. Row and header countdown views all observe
 * one lazily made SecondTicker, started in onResume and stopped in onStop. The share button offers
 * either a picture of the container or a screen recording that runs through a MediaProjection
 * grant, a bound RecordScreenService, a fixed timeout and a preview screen, and is cancelled
 * whenever the activity pauses.
 */
package com.dratevan.dev.ui.favorite;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.CancelEvent;
import com.dratevan.dev.event.HintEvent;
import com.dratevan.dev.event.TipEvent;
import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.UserFavoriteCallBack;
import com.dratevan.dev.network.api.InformationApi;
import com.dratevan.dev.network.bean.PopUpInfoResponse;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.activity.MemoryFavIconAlertActivity;
import com.dratevan.dev.ui.adapter.modular.FavouriteItem;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dialog.PopUpManager;
import com.dratevan.dev.ui.timer.SecondTicker;
import com.dratevan.dev.ui.video.LNVideoOrImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.LNProgressView;
import com.dratevan.dev.ui.widget.LNTickerTextView;
import com.dratevan.dev.ui.widget.MarkStyle;
import com.dratevan.dev.ui.widget.TickerTimeShowWidget;
import com.dratevan.dev.util.Convert2PicUtil;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.LNDateUtils;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util.record.LNRecordVideoTipDialog;
import com.dratevan.dev.util.record.RecordScreenService;
import com.dratevan.dev.util2.RxSchedulers2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observer;
import java.util.Random;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 纪念日列表
 */
@RuntimePermissions
public class LNFavListActivity extends BaseActivity implements HasUserInjection, SimpleChoiceDialog.ChoiceListener, LNRecordVideoTipDialog.OnRecordChoiceListener {
    /**
     * Request code for the screen-capture consent screen; onActivityResult acts only on a result
     * carrying this code.
     */
    private static final int REQUEST_CODE = 7000;

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    @Inject
    UserPreferences userSession;

    /**
     * Next page to ask the server for; loadFirstPage sets it to 1 and each non-empty page adds
     * one, so after a loaded first page it is 2.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 20;

    private FavouriteAdapter adapter;
    /**
     * Backing list shared by reference with the adapter, so every change here must be followed by
     * a notify call. Index 0 is the entry shown in the header and as the background.
     */
    private List<FavouriteItem> favouriteItems = new ArrayList<>();

    private LNVideoOrImageView bgView;
    private ImageView placeholderView;

    private SmartRefreshLayout refreshLayout;
    private ConstraintLayout container;

    private ImageView shotView;
    private LNProgressView progressView;

    /**
     * Shared ticker that every countdown view registers with; created on first use by
     * onAlbumReset.
     */
    private SecondTicker notifier;
    private Random random;
    private ImageView shareView;

    /**
     * Returns the shared ticker, creating it on the first call; the adapter and the lifecycle
     * methods all reach it through here, so they share one instance.
     */
    public SecondTicker onAlbumReset() {
        if (notifier == null) {
            notifier = new SecondTicker();
        }
        return notifier;
    }

    public void addObserver2(Observer observer) {
        onAlbumReset().addObserver(observer);
    }

    private Handler handler;

    /**
     * Created on first call; the no-argument constructor binds it to the Looper of the calling
     * thread. It carries the screenshot delay and the recording timeout, and cancelRecording
     * clears everything posted to it.
     */
    public Handler getHandler() {
        if (null == handler) {
            handler = new Handler();
        }
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ln_activity_fav_list);

        // Registering before the first load means an event posted while page 1 is still loading
        // already triggers a reload.
        EventBus.getDefault().register(this);
        initViews();

        // Fires the refresh listener, which with the still empty list takes the first-page path of
        // showRandomFavourite.
        autoRefresh();
    }

    private void initViews() {
        container = findViewById(R.id.fav_list_container);
        progressView = findViewById(R.id.fav_list_progress_view);
        progressView.setProgressColor(getResources().getColor(SkinHelper.getThemeColor()));

        shareView = findViewById(R.id.fav_list_share_iv);
        shareView.setOnClickListener(this::onShareClick);
        refreshLayout = findViewById(R.id.fav_list_srl);
        placeholderView = findViewById(R.id.fav_placeholder);

        shotView = findViewById(R.id.fav_shot_image);

        RecyclerView recyclerView = findViewById(R.id.fav_list_rv);

        bgView = findViewById(R.id.fav_list_bg);
        bgView.setPlayTag("LNFavListActivity" + System.currentTimeMillis());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // SpacingDecoration sizes the header gap from the screen height, so the first real row
        // starts low on the screen.
        recyclerView.addItemDecoration(new SpacingDecoration(this));

        // Paging is automatic: reaching the end calls onLoadMoreRequest, which fetches the page
        // held in the page field.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(this::onRefreshRequest);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequest);

        // The adapter gets the same list object, which is why list edits plus notifyDataSetChanged
        // are enough to update the rows.
        adapter = new FavouriteAdapter(this, favouriteItems);
        recyclerView.setAdapter(adapter);
    }

    private void onShareClick(View view) {
        showShareDialog();
    }

    private void onRefreshRequest(RefreshLayout refreshLayout) {
        showRandomFavourite();
    }

    private void onLoadMoreRequest(RefreshLayout refreshLayout) {
        loadNextPage();
    }

    private void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * The share button becomes visible before the source is set, so it stays visible even if
     * setSource throws; the exception is only printed.
     */
    private void showItemBackground(FavouriteItem item) {
        try {
            shareView.setVisibility(View.VISIBLE);

            String bgUrl = item.getBgUrl();

            bgView.setSource(bgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ticker starts here and stops in onStop, so countdowns tick only while the screen is
        // visible; playback of the background follows the same pair.
        onAlbumReset().start();
        bgView.resumePlayback();

        // Pop-ups are requested on every resume, not once; the response is handed to PopUpManager
        // with the same code 8 used in the request.
        fetchPopUps();
    }

    private void fetchPopUps() {
        getDisposables().add(InformationApi.getPopUpsWhenLogin(8, userSession.userId(), userSession.loverId())
                .subscribe(responseMessage -> {
                    showPopUp(8, responseMessage);
                }));
    }

    private void showPopUp(int cls,PopUpInfoResponse popUpInfoResponse) throws Exception {
        new PopUpManager(this,popUpInfoResponse.getPopUpsInfo(),true,cls).showPopUp();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onAlbumReset().stop();
        bgView.pausePlayback();
    }

    /**
     * Refresh-gesture path. With at least one item it never hits the network: it rotates a random
     * item to index 0, redraws and ends the refresh animation itself. With none it loads page 1,
     * and the load callbacks end the animation.
     */
    private void showRandomFavourite() {
        if (favouriteItems.size() < 1) {
            loadFirstPage();
        } else {
            int index = pickRandomIndex();
            FavouriteItem item = favouriteItems.get(index);

            // get and remove use the same index, so the item whose background is shown is the one
            // that ends up at index 0 and in the header.
            showItemBackground(item);

            item = favouriteItems.remove(index);
            favouriteItems.add(0, item);

            adapter.notifyDataSetChanged();

            refreshLayout.finishRefresh();
        }
    }

    /**
     * Returns a random index from 1 to size - 1 when there are at least two items, drawing again
     * while the result is 0, so the front item is always replaced by a different one. Example:
     * with 3 items it returns 1 or 2. With 0 or 1 items the loop never runs and it returns 0.
     */
    private int pickRandomIndex() {
        if (random == null) {
            random = new Random();
        }

        int size = favouriteItems.size();
        int index = 0;
        while (index == 0 && size > 1) {
            index = random.nextInt(size);
        }
        return index;
    }

    /**
     * Only reached when favouriteItems is empty, because results are appended, not replaced; on a
     * filled list the first page would be added after the old items. Resetting the no-more-data
     * flag re-enables load more after an earlier last page.
     */
    private void loadFirstPage() {
        page = 1;
        refreshLayout.setNoMoreData(false);
        getDisposables().add(apiService.getUserFavorite(userSession.loverId(), null, page, PAGE_SIZE)
                .compose(RxSchedulers2.subscribeOnIo())
                .compose(RxSchedulers2.observeOnMain())
                .subscribe(this::onFirstPageLoaded, this::onFirstPageError)
        );
    }

    /**
     * Converts the first page, hides the placeholder, advances page and shows the first item's
     * background. A page shorter than PAGE_SIZE ends paging at once, e.g. 7 items mean no
     * load-more request. A null response, null data or empty list falls through to the placeholder
     * with paging ended.
     */
    private void onFirstPageLoaded(BaseJsonType data) throws Exception {
        if (data != null) {
            // The cast expects a UserFavoriteCallBack; any other data type throws here, and RxJava
            // then reports the exception to onFirstPageError.
            UserFavoriteCallBack callback = (UserFavoriteCallBack) data.getData();
            if (callback != null) {
                List<UserFavoriteCallBack.Favorites> favorites = callback.getFavorites();
                if (favorites != null && favorites.size() > 0) {
                    placeholderView.setVisibility(View.GONE);

                    // page moves from 1 to 2 only when the page had items, so an empty first page
                    // is retried from page 1.
                    page += 1;
                    List<FavouriteItem> list = new ArrayList<>();

                    for (UserFavoriteCallBack.Favorites item : favorites) {
                        list.add(toFavouriteItem(item));
                    }
                    appendFavourites(list);

                    showItemBackground(list.get(0));

                    refreshLayout.finishRefresh();
                    if (list.size() < PAGE_SIZE) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
            }
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();

        placeholderView.setVisibility(View.VISIBLE);
    }

    /**
     * A failed first load is shown like an empty one: placeholder visible and load more off, until
     * loadFirstPage resets the flag on a later refresh or event.
     */
    private void onFirstPageError(Throwable throwable) throws Exception {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();

        placeholderView.setVisibility(View.VISIBLE);
    }

    private void loadNextPage() {
        getDisposables().add(apiService.getUserFavorite(userSession.loverId(), null, page, PAGE_SIZE)
                .compose(RxSchedulers2.subscribeOnIo())
                .compose(RxSchedulers2.observeOnMain())
                .subscribe(this::onNextPageLoaded, this::onNextPageError)
        );
    }

    /**
     * Same conversion as the first page but without touching the background or placeholder. A
     * short page ends paging; a full page only ends the load animation so the next request asks
     * for the new page number. An empty or missing page also ends paging.
     */
    private void onNextPageLoaded(BaseJsonType data) throws Exception {
        if (data != null) {
            UserFavoriteCallBack callback = (UserFavoriteCallBack) data.getData();
            if (callback != null) {
                List<UserFavoriteCallBack.Favorites> favorites = callback.getFavorites();
                if (favorites != null && favorites.size() > 0) {
                    page += 1;
                    List<FavouriteItem> list = new ArrayList<>();

                    for (UserFavoriteCallBack.Favorites item : favorites) {
                        list.add(toFavouriteItem(item));
                    }
                    appendFavourites(list);

                    if (list.size() < PAGE_SIZE) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
            }
        }
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Unlike the first-page error this leaves paging enabled and page unchanged, so the next load
     * more asks for the same page again.
     */
    private void onNextPageError(Throwable throwable) throws Exception {
        refreshLayout.finishLoadMore();
    }

    /**
     * Copies the server fields into a FavouriteItem; description, system fav ids and background
     * URL are set only when non-null, so a null leaves whatever FavouriteItem holds by default.
     */
    private FavouriteItem toFavouriteItem(UserFavoriteCallBack.Favorites item) {
        FavouriteItem favouriteItem = new FavouriteItem();
        favouriteItem.setId(item.getId());
        if (null != item.getDescription()) {
            favouriteItem.setDescription(item.getDescription());
        }
        favouriteItem.setOwnerUserId(item.getOwner_user_id());
        favouriteItem.setDate(item.getDate());
        if (null != item.getSys_fav_ids()) {
            favouriteItem.setSysFavIds(item.getSys_fav_ids());
        }
        favouriteItem.setType(item.getType());
        favouriteItem.setIconType(item.getIcon_type());
        if (null != item.getBg_url()) {
            favouriteItem.setBgUrl(item.getBg_url());
        }
        favouriteItem.setFontStyle(item.getFontStyle());
        favouriteItem.setDateType(item.getDateType());
        return favouriteItem;
    }

    /**
     * Builds the custom action bar with the title and an add icon that opens the create screen;
     * returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BackableActionBar actionBar = new BackableActionBar(this);
        actionBar.setCenterTitleText("纪念日");
        actionBar.setRightIcon(R.drawable.common_btn_add, this::onCreateClick);
        actionBar.updateColors(0.0);
        actionBar.attachToActionBar();
        return true;
    }

    private void onCreateClick(View view) {
        openCreateFavourite();
    }

    /**
     * A failure to launch is printed and swallowed, so the add button then simply does nothing.
     */
    private void openCreateFavourite() {
        try {
            LNFavCreateActivity.startCreate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the tap, then asks for picture or recording; the answer comes back through onChoice,
     * which treats 1 as picture and 2 as recording.
     */
    private void showShareDialog() {
        EventTracker.tracker.track("7_anniversary_main_share");

        SimpleChoiceDialog.showChoiceDialog(getSupportFragmentManager(),
                "favList", "请选择分享方式",
                "分享图片", "分享10s录屏");
    }

    /**
     * For a picture while the background shows video, bgView's screenshot bitmap is first laid
     * over the screen in shotView and the container is captured after that; otherwise the
     * container is captured at once. Choice 2 opens the recording tip dialog, whose confirm lands
     * in onConfirm.
     */
    @Override
    public void onChoice(String tag, int which) {
        if (which == 1) {
            if (bgView.isVideoVisible()) {
                bgView.takeScreenshot(this::showShotPreview);
            } else {
                shareScreenshot();
            }
        } else if (which == 2) {
            new LNRecordVideoTipDialog()
                    .show(getSupportFragmentManager(), "LNRecordVideoTipDialog");
        }
    }

    /**
     * The 16 ms delay, about one frame at 60 Hz, gives the overlay time to be laid out and drawn
     * before hideShotAndShare captures the container. If showing the bitmap fails, the overlay is
     * hidden and nothing is shared.
     */
    private void showShotPreview(Bitmap bitmap) {
        try {
            shotView.setVisibility(View.VISIBLE);
            shotView.setImageBitmap(bitmap);

            getHandler().postDelayed(this::hideShotAndShare,16);

        } catch (Exception e) {
            e.printStackTrace();
            shotView.setVisibility(View.GONE);
        }
    }

    /**
     * Captures while the overlay is still visible and hides it only afterwards; in the other order
     * the capture would not include the overlay.
     */
    private void hideShotAndShare() {
        shareScreenshot();

        shotView.setVisibility(View.GONE);
    }

    /**
     * Renders the container to an image file and opens the share screen with its path; an empty or
     * null path shares nothing and shows no message.
     */
    private void shareScreenshot() {
        String imagePath = new Convert2PicUtil(this, 1)
                .convertToPicWithVisualView(container);

        if (!TextUtils.isEmpty(imagePath)) {
            LNFavShareImageActivity.start3(this, imagePath);
        }
    }

    /**
     * All three event handlers do the same full reload on the main thread; the two with priority 5
     * are delivered by EventBus ahead of lower-priority subscribers of the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLNFavListRefreshEvent(TipEvent event) {
        try {
            reloadFavourites();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5)
    public void onLNFavUpdateEvent(CancelEvent event) {
        try {
            reloadFavourites();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 5)
    public void onLNFavDeleteEvent(HintEvent event) {
        try {
            reloadFavourites();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three release steps share one try block and run in this order, so an exception is
     * printed and ends the sequence.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            bgView.releasePlayer();
            if (notifier != null) {
                notifier.destroy();
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing first forces showRandomFavourite down the first-page path, so every event triggers
     * a full reload from page 1. The adapter is told at once, so no row of the old list stays
     * bound while the reload runs or after it fails.
     */
    private void reloadFavourites() {
        try {
            favouriteItems.clear();
            adapter.notifyDataSetChanged();

            showRandomFavourite();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores null or empty input, so callers need not check; otherwise appends at the end and
     * redraws the whole list.
     */
    private void appendFavourites(List<FavouriteItem> items) {
        try {
            if (items != null && items.size() > 0) {
                favouriteItems.addAll(items);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row 0 is a header built from items.get(0) and rows 1 to n show items 0 to n-1, so the front
     * item appears both in the header and as the first row. It keeps the activity to reach the
     * shared ticker and to start the browser screen.
     */
    private static class FavouriteAdapter extends RecyclerView.Adapter<ViewHolder> {
        private LNFavListActivity activity;
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_ITEM = 2;
        private List<FavouriteItem> items;

        FavouriteAdapter(LNFavListActivity activity, List<FavouriteItem> items) {
            this.activity = activity;
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than TYPE_ITEM gets the header holder.
            if (viewType == TYPE_ITEM) {
                return new FavouriteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_list_item, parent, false));
            } else {
                return new TimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_list_tsw_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_ITEM) {
                FavouriteViewHolder viewHolder = (FavouriteViewHolder) holder;

                FavouriteItem item = items.get(position - 1);// first item is header.

                // Icon types 1 to 12 map to array indices 0 to 11; anything else uses the last
                // icon. Example: type 5 uses index 4, while types 0 and 13 both use the last
                // entry.
                int defaultIconIndex = MemoryFavIconAlertActivity.ICON_RESOURCES.length - 1;
                int index = item.getIconType() < 1
                        || item.getIconType() > 12 ? defaultIconIndex : item.getIconType() - 1;

                viewHolder.iconView.setImageResource(
                        MemoryFavIconAlertActivity.ICON_RESOURCES[index]);

                // For calendarType 0 the type picks the text: 51 passes the day of month, 50 the
                // day of week, 53 the month and day, any other type the full formatted date.
                // calendarType 1 passes a LunarCalendar built from the same Calendar to the lunar
                // helpers. Any other calendarType sets no time text in this bind.
                String date = item.getDate();
                int dateType = item.getType();
                int calendarType = item.getCalendarType();
                Calendar calendar = LNDateUtils.getCalendar(date);
                if (calendarType == 0) {
                    int defDay = calendar.get(Calendar.DATE);
                    switch (dateType) {
                        case 51:
                            viewHolder.timeView.setText(LNDateUtils.getDefaultPerMonth(defDay));
                            break;
                        case 50:
                            // DAY_OF_WEEK counts Sunday as 1 and is passed on unchanged.
                            int defWeek = calendar.get(Calendar.DAY_OF_WEEK);
                            viewHolder.timeView.setText(LNDateUtils.getDefaultPerWeek(defWeek));
                            break;
                        case 53:
                            // Calendar.MONTH is zero-based, so January arrives as 0 in
                            // getDefaultPerYear.
                            int defMonth = calendar.get(Calendar.MONTH);
                            viewHolder.timeView.setText(LNDateUtils.getDefaultPerYear(defMonth, defDay));
                            break;
                        default:
                            viewHolder.timeView.setText(LNDateUtils.getTime(item.getDate()));
                            break;
                    }
                } else if (calendarType == 1) {
                    LunarCalendar lunarCalendar = new LunarCalendar(calendar);
                    switch (dateType) {
                        case 51:
                            viewHolder.timeView.setText(LNDateUtils.getDefaultPerMonthLunar(lunarCalendar));
                            break;
                        case 50:
                            viewHolder.timeView.setText(LNDateUtils.getDefaultPerWeekLunar(lunarCalendar));
                            break;
                        case 53:
                            viewHolder.timeView.setText(LNDateUtils.getDefaultPerYearLunar(lunarCalendar));
                            break;
                        default:
                            viewHolder.timeView.setText(LNDateUtils.getDefaultDateLunar(lunarCalendar));
                            break;
                    }
                }

                viewHolder.titleView.setText(item.getContent());
                viewHolder.tickerView.setTargetTime(item.getDate(),item.getCalendarType(),item.getType());
                // Each bind hands the row's ticker view to the shared ticker; holders are rebound
                // on every notifyDataSetChanged and while scrolling, so the same view is passed
                // many times.
                activity.onAlbumReset().addObserver(viewHolder.tickerView);
                // The listener captures this bind's item, so a recycled view always opens the item
                // it currently shows.
                viewHolder.itemView.setOnClickListener(view -> onItemClick(item, view));
            } else {
                TimeViewHolder viewHolder = (TimeViewHolder) holder;
                // The header always reflects index 0, which showRandomFavourite changes on each
                // refresh of a loaded list.
                FavouriteItem item = items.get(0);
                viewHolder.tickerView.setVisibility(View.VISIBLE);
                // markStyle is 1-based: 1 selects the first MarkStyle constant. A value of 0 or
                // above the number of constants throws here.
                viewHolder.tickerView.showTickerTime(MarkStyle.values()[item.getMarkStyle()-1],item.getDate(),item.getCalendarType(),item.getType());
                viewHolder.tickerView.showDateTitle(item.getContent());

                String date = item.getDate();
                int dateType = item.getType();
                int calendarType = item.getCalendarType();
                Calendar calendar = LNDateUtils.getCalendar(date);
                if (calendarType == 0) {
                    int defDay = calendar.get(Calendar.DATE);
                    switch (dateType) {
                        case 51:
                            viewHolder.tickerView.showDateTime(LNDateUtils.getDefaultPerMonth(defDay));
                            break;
                        case 50:
                            int defWeek = calendar.get(Calendar.DAY_OF_WEEK);
                            viewHolder.tickerView.showDateTime(LNDateUtils.getDefaultPerWeek(defWeek));
                            break;
                        case 53:
                            int defMonth = calendar.get(Calendar.MONTH);
                            viewHolder.tickerView.showDateTime(LNDateUtils.getDefaultPerYear(defMonth, defDay));
                            break;
                        default:
                            // Unlike the row, the header's default case passes the raw date string
                            // to showDotTime.
                            viewHolder.tickerView.showDotTime(date);
                            break;
                    }
                } else if (calendarType == 1) {
                    LunarCalendar lunarCalendar = new LunarCalendar(calendar);
                    switch (dateType) {
                        case 51:
                            viewHolder.tickerView.showDateTime(LNDateUtils.getDefaultPerMonthLunar(lunarCalendar));
                            break;
                        case 50:
                            viewHolder.tickerView.showDateTime(LNDateUtils.getDefaultPerWeekLunar(lunarCalendar));
                            break;
                        case 53:
                            viewHolder.tickerView.showDateTime(LNDateUtils.getDefaultPerYearLunar(lunarCalendar));
                            break;
                        default:
                            viewHolder.tickerView.showDateTime(LNDateUtils.getDefaultDateLunar(lunarCalendar));
                            break;
                    }
                }
                // The header registers its inner widget with the shared ticker rather than the
                // ticker view itself.
                activity.onAlbumReset().addObserver(viewHolder.tickerView.getTickerTimeWidget());
            }
        }

        /**
         * Sends only the id, wrapped in a FavouriteType and serialized with Gson under the
         * "FavouriteType" extra.
         */
        private void onItemClick(FavouriteItem item, View view) {
            FavouriteType type = new FavouriteType();
            type.setId(item.getId());
            Intent intent = new Intent(activity, LNFavListBrowserActivity.class);
            intent.putExtra("FavouriteType", new Gson().toJson(type));
            activity.startActivity(intent);
        }

        /**
         * An empty list yields 0 rows, so no header is drawn; otherwise one extra row holds the
         * header, e.g. 5 items give 6 rows.
         */
        @Override
        public int getItemCount() {
            if (null != items && 0 != items.size()) {
                return items.size() + 1;
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_ITEM;
        }
    }

    private static class FavouriteViewHolder extends ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView timeView;
        LNTickerTextView tickerView;

        FavouriteViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.favorite_list_item_iv);
            titleView = itemView.findViewById(R.id.favorite_list_item_title_tv);
            timeView = itemView.findViewById(R.id.favorite_list_item_init_time_tv);
            tickerView = itemView.findViewById(R.id.favorite_list_item_time_tv);
            // Set once when the holder is made, since holders are reused across items.
            tickerView.setWhiteText();
        }
    }

    private static class TimeViewHolder extends ViewHolder {
        TickerTimeShowWidget tickerView;

        public TimeViewHolder(@NonNull View itemView) {
            super(itemView);

            tickerView = itemView.findViewById(R.id.fav_list_bg_tsw_item);
        }
    }

    /**
     * Gives the header row a large top gap and a bottom gap derived from the screen height, and
     * every other row 4 dp above and 12 dp below, e.g. 12 px and 36 px at 3x density.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {

        private Activity activity;

        public SpacingDecoration(Activity activity) {
            super();

            this.activity = activity;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                /**
                 * first item is header.
                 */
                outRect.set(0, getTopSpacing(), 0, getBottomSpacing());
            } else {
                outRect.set(0, (int) LNDimensionUtil.dp2px(4),
                        0, (int) LNDimensionUtil.dp2px(12));
            }
        }

        /**
         * 40 percent of the real screen height minus 120 dp. Example: a 2000 px screen at 3x
         * density gives (2000 - 360) * 0.4 = 656 px. getRealMetrics measures the whole display,
         * system bars included.
         */
        private int getTopSpacing() {
            DisplayMetrics metrics = new DisplayMetrics();
            if (activity.getWindowManager() != null) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            }
            double height = metrics.heightPixels - LNDimensionUtil.dp2px(120);
            return (int) (height * 0.4);
        }

        private int getBottomSpacing() {
            DisplayMetrics metrics = new DisplayMetrics();
            if (activity.getWindowManager() != null) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            }

            // The bottom gap is what remains of the screen after the top gap and 408 dp. Example:
            // a 2000 px screen at 3x density gives 2000 - 656 - 1224 = 120 px. On a screen too
            // short for that it is none, so the first row starts below the header.
            return Math.max(0, (int) (metrics.heightPixels
                    - (metrics.heightPixels - LNDimensionUtil.dp2px(120)) * 0.4
                    - LNDimensionUtil.dp2px(408)));
        }
    }

    /**
     * Dark status bar icons on a transparent status bar, with content fitted to the system
     * windows.
     */
    @Override
    public void setupImmersionBar() {
        getImmersionBar().statusBarDarkFont(true, 0.2f)
                .transparentStatusBar().fitsSystemWindows(true).init();
    }

    /**
     * Confirm from the recording tip dialog. MediaProjection exists only from API 21, so older
     * systems just get a toast; newer ones go through LNFavListPermissions, which with the
     * permission annotations below runs startScreenCapture once storage write access is granted
     * and onStorageDenied otherwise.
     */
    @Override
    public void onConfirm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LNFavListPermissions.startScreenCaptureWithPermissionCheck(this);
        } else {
            ToastHelper.show("手机系统版本过低，不支持录屏");
        }
    }

    /**
     * Opens the system consent screen for screen capture; the answer arrives in onActivityResult
     * under REQUEST_CODE. The manager is kept in projectionManager because startRecording needs it
     * to turn the granted result into a MediaProjection.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void startScreenCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                if (projectionManager != null) {
                    Intent captureIntent = projectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, REQUEST_CODE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastHelper.show("录屏失败");
            }
        }
    }

    /**
     * Set in startScreenCapture and read in startRecording.
     */
    private MediaProjectionManager projectionManager;
    /**
     * File of the current recording; empty or null when there is none, which cancelRecording
     * relies on to skip deletion.
     */
    private String videoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted grant proceeds; a refusal or another request code does nothing.
        // resultCode and data are passed on unchanged because getMediaProjection needs both.
        if (requestCode == REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            try {
                bindRecordService(resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; recording begins only in onServiceConnected,
     * which arrives later on the main thread. A disconnect is ignored.
     */
    private void bindRecordService(final int resultCode, final Intent data) {
        try {
            Intent intent = new Intent(this, RecordScreenService.class);
            bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    startRecording(resultCode, data, service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            }, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file is named by the current time in milliseconds under the album path, and the service
     * records at the real display size and density. 11000 ms later onRecordTimeout stops it, while
     * the progress view runs for the same 11000 ms. Any exception shows the failure toast.
     */
    private void startRecording(int resultCode, Intent data, IBinder service) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String filename = System.currentTimeMillis() + ".mp4";
                videoPath = ImageUtils.getLovenoteAlbumPath() + filename;
                RecordScreenService.RecordScreenBinder binder = (RecordScreenService.RecordScreenBinder) service;
                recordService = binder.getRecordScreenService();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                recordService.setConfig(videoPath, width, height, displayMetrics.densityDpi);
                MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                recordService.setMediaProject(mediaProjection);
                recordService.startRecord();
                getHandler().postDelayed(this::onRecordTimeout, 11000);
                progressView.startProgress(11000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show("录屏失败");
        }
    }

    /**
     * Set when the service connects and kept afterwards; finishRecording and cancelRecording stop
     * it only when it is non-null.
     */
    private RecordScreenService recordService;

    /**
     * Run by the handler 11 s after recording starts, unless cancelRecording removed it first.
     */
    private void onRecordTimeout() {
        finishRecording();
    }

    /**
     * Stops progress and service, then opens the preview only if the file exists and is non-empty.
     * videoPath is cleared before startActivity because the resulting onPause runs
     * cancelRecording, which would otherwise delete the saved file; the final clear covers the
     * case of a missing or empty file too.
     */
    private void finishRecording() {
        try {
            progressView.stopProgress();
            if (recordService != null) {
                recordService.stopRecord();
            }
            File file = new File(videoPath);
            if (file.exists() && file.length() > 0) {
                String savePath = videoPath;
                videoPath = "";
                //扫描到相册
                ImageUtils.scanVideoFile(savePath);

                Intent intent = new Intent(this, LNFavRecordPreviewActivity.class);
                intent.putExtra("video_key", savePath);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoPath = "";
    }

    /**
     * Runs on every pause. If the service still reports running, the pause interrupted a
     * recording, so the failure toast shows; it then stops the service, deletes any file still
     * named by videoPath and drops every pending handler task, including the timeout and a pending
     * screenshot share.
     */
    private void cancelRecording() {
        try {
            progressView.stopProgress();
            if (recordService != null) {
                if (recordService.isRunning()) {
                    ToastHelper.show("录屏失败");
                }
                recordService.stopRecord();
            }

            if (!TextUtils.isEmpty(videoPath)) {
                FileUtils.deleteFile(videoPath);
            }
            getHandler().removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoPath = "";
    }

    /**
     * Launching the system consent screen also pauses this activity; videoPath is empty or null at
     * that point, so no file is deleted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelRecording();
    }

    /**
     * Hands the result to LNFavListPermissions, which dispatches to startScreenCapture or
     * onStorageDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LNFavListPermissions
                .onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * A denied storage permission only shows a toast; no capture is started.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onStorageDenied() {
        ToastHelper.show("未打开应用的存储权限");
    }

    @Override
    public void onCancel() {

    }
}
