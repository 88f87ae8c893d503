/*
 * Shows the user's favorite quote images in a horizontal Gallery, sorted newest-first, and lets
 * the selected image be shared or opened full screen. Page 1 is fetched at startup through
 * loadFavoriteQuotes and showQuotes, which install a new adapter. Later pages come from loadPage
 * and appendPage when the user swipes right on the first item, and they merge into the shared
 * quotes list. The adapter writes selection back into selectedPosition and savedPosition. These
 * drive paging and the position restored after a QuoteRefreshEvent re-runs initViews.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.QuoteRefreshEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.UserFavQuoteCallBack;
import com.dratevan.dev.net.callback.UserFavQuoteCallBack.Quotes;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageItem;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxSchedulers2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuoteFavoriteActivity extends BaseSwipeActivity implements HasUserInjection {

    @Inject
    UserPreferences userDao;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    private Gallery quoteGallery;
    private View detailView;
    private ImageView detailImage;
    private BackableActionBar titleBar;

    /**
     * Returns the injected UserPreferences; both loaders take the user id from it.
     */
    public UserPreferences onAlbumReset() {
        return this.userDao;
    }

    /**
     * Returns the injected API service used for every favorite-quote request.
     */
    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return this.apiService;
    }


    @Override
    public void onCreate(Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        setContentView(R.layout.acyivity_quote_favorite);
        initViews();
    }

    /**
     * Sets up swipe handling on the gallery and the title bar, then starts the page 1 load.
     * onQuoteRefreshEvent calls it again, which replaces the touch listener and title bar and
     * reloads from page 1.
     */
    private void initViews() {
        quoteGallery = (Gallery) findViewById(R.id.quote_gy);
        quoteGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press position is kept in touchDownX until the matching ACTION_UP.
                        touchDownX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP: {
                        // A rightward swipe (release x greater than press x) loads the next page
                        // only when the leftmost item is both visible and selected and page 1 has
                        // arrived. For example, pressing at x=100 and lifting at x=340 gives
                        // f=240, so page goes from 1 to 2 and loadPage(2) runs. Returning false
                        // leaves the event to the Gallery's own scrolling.
                        float f = event.getX() - touchDownX;
                        if (f > 0 && quoteGallery.getFirstVisiblePosition() == 0) {
                            if (loaded && selectedPosition == 0) {
                                page++;
                                loadPage(page);
                            }
                        }
                        break;
                    }
                }
                return false;
            }
        });

        detailView = LayoutInflater.from(this).inflate(R.layout.share_quote_detail, null);
        detailImage = (ImageView) detailView.findViewById(R.id.quote_img);

        // The title bar's right icon doubles as the share button that setShareButtonVisible
        // toggles and onItemSelected wires.
        titleBar = new BackableActionBar(this);
        titleBar.setLeftLayoutVisible(true);
        titleBar.setCenterTitleText(getResources().getString(R.string.label_quote));
        titleBar.restoreDefaultStyle();

        loadFavoriteQuotes();
    }

    private void loadFavoriteQuotes() {

        // The list is kept, not recreated; showQuotes refills it with page 1 after a refresh
        // event.
        if (quotes == null) {
            quotes = new ArrayList<>();
        }

        // Always asks for page 1 with pageSize items for the current user; results go to
        // showQuotes and failures to onFirstLoadError.
        getApiService().getUserFavQuote(onAlbumReset().userId(), 1, pageSize)
                .compose(RxSchedulers2.<BaseJsonType>applySchedulers())
                .subscribe(type -> {
                    showQuotes(type);
                }, e -> {
                    onFirstLoadError(e);
                });
    }


    /**
     * Handles a page 1 response: marks loading done, sorts the quotes, reseeds the accumulated
     * list and installs a fresh adapter. loaded becomes true even when the response carries no
     * data, and this enables swipe paging.
     */
    private void showQuotes(BaseJsonType result) throws Exception {
        loaded = true;
        UserFavQuoteCallBack cb = (UserFavQuoteCallBack) result.getData();
        if (cb != null) {
            List<UserFavQuoteCallBack.Quotes> quotes = cb.getQuotes();
            if (quotes == null) {
                quotes = new ArrayList<>();
            }
            // An empty result gets one blank Quotes so the gallery still shows one item, which
            // getView draws with the empty background. The share button is hidden, so no share
            // handler is attached.
            if (quotes.size() == 0) {
                quotes.add(new UserFavQuoteCallBack.Quotes());
                setShareButtonVisible(false);
            } else {
                setShareButtonVisible(true);
            }
            // Sorting by the Quotes natural order and then reversing gives descending order, the
            // same order appendPage restores after merging.
            Collections.sort(quotes);
            Collections.reverse(quotes);

            // this.quotes starts again from this page 1 and accumulates later pages, but the
            // adapter gets only this response's list until appendPage hands it the merged one.
            if (this.quotes != null) {
                this.quotes.clear();
                this.quotes.addAll(quotes);
            }
            // Paging restarts from 1, so the next right swipe on the first item asks for page 2.
            page = 1;

            // The adapter also becomes the item-click and selection listener, which keeps
            // selectedPosition and the share button in step with the gallery.
            adapter = new FavoriteQuoteAdapter(this, quotes);
            quoteGallery.setOnItemClickListener(adapter);
            // With callbacks during fling off, onItemSelected fires only for the item the gallery
            // settles on, so the share handler is rebound once per stop.
            quoteGallery.setCallbackDuringFling(false);
            quoteGallery.setOnItemSelectedListener(adapter);
            // size is at least 1 here because of the blank placeholder, so size - 1 never goes
            // negative.
            int size = quotes.size();
            if (!refreshed) {
                // The selection is posted 50 ms later so that it runs after setAdapter below has
                // bound the items. On first load it jumps to the last item; for 20 quotes that is
                // position 19.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (size > 0) {
                            quoteGallery.setSelection(size - 1);
                        }
                    }
                }, 50);
            } else {
                // After a refresh event, the view returns to the position last shared from, or
                // to the last item when that position lay on a later page.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quoteGallery.setSelection(Math.min(savedPosition, size - 1));
                    }
                }, 50);
            }
            quoteGallery.setAdapter(adapter);
        }
    }

    /**
     * Hides or shows the share icon; onItemSelected checks this visibility before it attaches a
     * share handler.
     */
    private void setShareButtonVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.getRightIconView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fetches the given page. Unlike page 1, the result is merged by appendPage rather than
     * replacing the adapter.
     */
    private void loadPage(int page) {
        getApiService().getUserFavQuote(onAlbumReset().userId(), page, pageSize)
                .compose(RxSchedulers2.<BaseJsonType>applySchedulers())
                .subscribe(type -> {
                    appendPage(type);
                }, e -> {
                    onPageLoadError(e);
                });
    }

    /**
     * Merges one later page into the accumulated list, skipping quotes already present by equals.
     * The list is re-sorted in descending order and handed to the adapter only when something new
     * was added; from then on the adapter shares this.quotes. A null list or a page of only
     * duplicates leaves the gallery unchanged, although page has already advanced.
     */
    private void appendPage(BaseJsonType result) throws Exception {
        UserFavQuoteCallBack cb = (UserFavQuoteCallBack) result.getData();
        if (cb != null) {
            List<UserFavQuoteCallBack.Quotes> quotes = cb.getQuotes();
            if (quotes == null) {
                quotes = new ArrayList<>();
            } else if (this.quotes != null) {
                boolean added = false;
                for (int i = 0; i < quotes.size(); i ++) {
                    if (!this.quotes.contains(quotes.get(i))) {
                        this.quotes.add(quotes.get(i));
                        added = true;
                    }
                }
                if (added) {
                    Collections.sort(this.quotes);
                    Collections.reverse(this.quotes);
                    adapter.setQuotes(this.quotes);
                }
            }
        }
    }

    private static void onPageLoadError(Throwable e) throws Exception {

    }

    private static void onFirstLoadError(Throwable e) throws Exception {

    }

    /**
     * Number of items per request, the same for every page.
     */
    private static int pageSize = 20;
    /**
     * The last page requested; the touch handler increments it before loadPage, and showQuotes
     * resets it to 1.
     */
    private int page = 1;
    /**
     * Set by the first page 1 response; swipe paging waits for it.
     */
    private boolean loaded = false;

    /**
     * Quotes accumulated across pages in descending order. It is created once and cleared on each
     * page 1 response and in onDestroy.
     */
    private List<UserFavQuoteCallBack.Quotes> quotes;
    /**
     * The index the gallery last reported as selected; paging starts only from index 0.
     */
    private int selectedPosition;
    /**
     * Once a refresh event sets this, it is never reset, so every later page 1 load restores
     * savedPosition instead of jumping to the last item.
     */
    private boolean refreshed;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuoteRefreshEvent(QuoteRefreshEvent event) {
        initViews();
        refreshed = true;
    }

    /**
     * Serves as the gallery's adapter and its click and selection listener, all reading one list
     * that setQuotes can swap.
     */
    public class FavoriteQuoteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

        private Context context;
        private List<UserFavQuoteCallBack.Quotes> quotes;

        @Override
        public int getCount() {
            return quotes == null ? 0 :quotes.size();
        }

        @Override
        public Object getItem(int position) {
            return getQuote(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever a merge re-sorts the list.
            return position;
        }

        /**
         * Swaps in the merged list and redraws. appendPage passes the activity's own list, so
         * later changes to that list show up here.
         */
        public void setQuotes(List<UserFavQuoteCallBack.Quotes> quotes) {
            this.quotes = quotes;
            notifyDataSetChanged();
        }

        public FavoriteQuoteAdapter(Context context, List<UserFavQuoteCallBack.Quotes> quotes) {
            this.context = context;
            this.quotes = quotes;
        }

        public UserFavQuoteCallBack.Quotes getQuote(int position) {
            return quotes.get(position);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the full-screen viewer over every quote that has an image url, starting at the
            // tapped position.
            ArrayList<ImageItem> items = new ArrayList<>();
            for (Quotes q : quotes) {
                if (q.getImage_url() != null) {
                    items.add(new ImageItem(q.getImage_url()));
                }
            }
            GalleryViewerDataSource dataSource = new GalleryViewerDataSource(true);
            dataSource.setItems(items);
            ImageViewerOptions options = new ImageViewerOptions(dataSource, position, false, true);
            Intent intent = ImageViewerActivity.buildIntent(context, options);
            context.startActivity(intent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call, and convertView is not reused.
            Quotes quotes = getQuote(position);
            ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.quote_favorite_item, null)
                    .findViewById(R.id.favorite_item);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Each item is a square whose side is the device width less 60 times PxtoDp. For
            // example, with deviceWidth 1080 and PxtoDp 3, each side is 1080 - 180 = 900 pixels.
            params.width = (int) (GlobalInfo.getInstance(QuoteFavoriteActivity.this).deviceWidth - (60 * GlobalInfo.getInstance(QuoteFavoriteActivity.this).PxtoDp));
            params.height = params.width;
            imageView.setLayoutParams(new Gallery.LayoutParams(params.height, params.width));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Quotes with no image url, including the empty-list placeholder, show the empty
            // background; the others load over a loading placeholder.
            if (StringUtil.isNotEmpty(quotes.getImage_url())) {
                ImageLoader.load(QuoteFavoriteActivity.this, quotes.getImage_url(), imageView).placeholder(R.drawable.daily_bg_loading).display();
            } else {
                imageView.setImageResource(R.drawable.daily_bg_empty);
            }
            return imageView;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // This is recorded before the early return so that paging sees every selection, even
            // when the share button is hidden.
            QuoteFavoriteActivity.this.selectedPosition = position;
            if (titleBar != null && titleBar.getRightIconView().getVisibility() == View.GONE) {
                return;
            }
            // The share handler is rebound on each selection and captures this position. Tapping
            // it also saves the position so it can be restored after a refresh.
            titleBar.setRightIcon(R.drawable.common_btn_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savedPosition = position;
                    Quotes q = quotes.get(position);
                    if (q != null) {
                        if (StringUtil.isNotEmpty(q.getImage_url())) {
                            // Shares the image url. Success shows a toast and reports the
                            // share_daily_sentence client task, cancel and error show toasts, and
                            // a quote with no url does nothing.
                            ShareHelper.share(QuoteFavoriteActivity.this,
                                    new ShareContent.ImageContent(q.getImage_url()),
                                    new ShareHelper.Companion.ShareListener() {
                                        @Override
                                        public void onResult(@org.jetbrains.annotations.Nullable Platform platform) {
                                            ToastHelper.show("分享成功");

                                            /* 分享成功 */
                                            CheckChallengeApi.finishCheckChallengeClientTask("share_daily_sentence").subscribe();
                                        }

                                        @Override
                                        public void onCancel(@org.jetbrains.annotations.Nullable Platform platform) {
                                            ToastHelper.show("分享已取消");
                                        }

                                        @Override
                                        public void onError(@org.jetbrains.annotations.Nullable Platform platform, @org.jetbrains.annotations.NotNull String errCode) {
                                            ToastHelper.show("分享失败 " + errCode);
                                        }

                                        @Override
                                        public void onStart(@org.jetbrains.annotations.Nullable Platform platform) {

                                        }
                                    });
                        }
                    } else {
                        ToastHelper.show("分享失败");
                    }
                }
            });
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties and drops the accumulated list; both load callbacks check this.quotes for null
        // before they use it.
        quotes.clear();
        quotes = null;
    }

    /**
     * The x of the last ACTION_DOWN, compared with the ACTION_UP position to tell the swipe
     * direction.
     */
    private float touchDownX;
    /**
     * The gallery index last shared from; after a refresh, showQuotes restores it, clamped to the
     * list size.
     */
    public int savedPosition = 0;

    /**
     * The current gallery adapter, replaced on each page 1 response and updated in place by
     * appendPage.
     */
    private FavoriteQuoteAdapter adapter;

}
