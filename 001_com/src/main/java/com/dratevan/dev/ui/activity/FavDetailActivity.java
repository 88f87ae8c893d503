/*
 * Displays one saved favourite entry (its description, date, signed day count, background image
 * and nearest alert) and offers sharing, background change, editing and deletion. The entry
 * arrives as JSON in the launching intent: onCreate parses it, builds tracking parameters and
 * views, and then fetchFavourite either binds it as is (id 0) or replaces it with the server copy
 * before binding. Each on-screen text view has a twin in a detached share layout, and
 * bindFavourite fills both so that shareFavourite can render that layout to an image. A new
 * background goes from the picker or camera result through compression into setBackground, which
 * sends the update through putFavorite and then reloads both images.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.core.ImageCompressor;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.FavoriteSysgenEvent;
import com.dratevan.dev.event.FavouriteChangeEvent;
import com.dratevan.dev.event.FavouriteTypeEvent;
import com.dratevan.dev.event.FavouriteUpdateEvent;
import com.dratevan.dev.image.ShareMenu;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.DeleteCallbackWrapper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.FavoriteRequest;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.persistence.bean.AlertType;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent.ImageContent;
import com.dratevan.dev.share.ShareFrom;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.ui.blur.BlurHelper;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.imagepicker.CameraActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.IconImageView;
import com.dratevan.dev.util.Convert2PicUtil;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxSchedulers2;

import kotlin.Unit;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavDetailActivity extends BaseSwipeActivity implements HasUserInjection {

    /**
     * Intent key for the screen that opened this activity; its int value is compared with
     * FROM_PHOTO and FROM_LIST only in initTrackParams, and a missing key reads as 0, which
     * matches neither.
     */
    public static final String EXTRA_FROM_KEY = "fromKey";
    public static final int FROM_PHOTO = 1;
    public static final int FROM_LIST = 2;

    /**
     * Alerts of the currently bound entry, assigned in updateAlertNotify each time a server copy
     * is loaded.
     */
    private List<AlertType> alerts;
    /**
     * Entry currently shown; replaced by the server copy, by FavouriteTypeEvent payloads, and read
     * by every bind, edit, share-background and delete path.
     */
    private FavouriteType favourite;
    /**
     * Captured in onCreateOptionsMenu from the support action bar; not read anywhere else in this
     * class.
     */
    int actionBarHeight;
    /**
     * Custom action bar built in onCreateOptionsMenu; null until then, so bindFavourite checks it
     * before setting the title.
     */
    private BackableActionBar optionsMenu;
    /**
     * The share* views belong to the detached share_fav_detail layout inflated in initViews, never
     * attached to the window; they mirror the on-screen views so the rendered share image matches
     * the screen.
     */
    private TextView sharePreView;
    private TextView shareCountView;
    private TextView shareContentView;
    private TextView shareDateView;
    private ImageView shareBgImageView;

    /**
     * On-screen views of the activity layout; dateNotifyContainer also serves as the area blurred
     * over the background and as a click target that opens the editor.
     */
    private ImageView bgImageView;
    private TextView contentView;
    private TextView countView;
    private TextView dateView;
    private TextView countPrefixView;
    private TextView afterStrView;
    private TextView dateNotifyText;
    private LinearLayout dateNotifyContainer;
    private View shareView;

    /**
     * Popup menu created lazily on the first tap of the more button and reused afterwards.
     */
    private ShareMenu shareDialog;
    /**
     * Menu labels (share, change background, edit, delete); their order must match the position
     * switch in showShareMenu, because the items are told apart only by index.
     */
    public static final String[] MENU_ITEMS = {"分享", "换背景", "编辑", "删除"};
    /**
     * Rebuilt on every setBackground call to hold, in original order, only the alerts whose alert
     * type is 0.
     */
    private ArrayList<AlertType> typeZeroAlerts;
    /**
     * Value read from EXTRA_FROM_KEY in onCreate; used only to choose the "from" tracking
     * parameter.
     */
    private int fromSource;
    @Inject
    UserPreferences userPreferences;
    /**
     * Plain accessor for the injected UserPreferences; initTrackParams reads the user's gender
     * through it.
     */
    public UserPreferences onAlbumReset() {
        return userPreferences;
    }

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    /**
     * Accessor for the injected API service used by the fetch, update and delete requests.
     */
    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favdetail);
        // The entry is passed as a JSON string, and openEdit writes it back under the same
        // "FavouriteType" key for the edit screen.
        String favouriteTypePrasbleStr = getIntent().getStringExtra("FavouriteType");
        fromSource = getIntent().getIntExtra(EXTRA_FROM_KEY,0);
        // Without a payload there is nothing to show, so the activity finishes at once and skips
        // view setup, which keeps later code from reading a null favourite.
        if(!TextUtils.isEmpty(favouriteTypePrasbleStr)) {
            Gson gson = new Gson();
            FavouriteType f = gson.fromJson(favouriteTypePrasbleStr,FavouriteType.class);
            this.favourite = f;

            // Tracking parameters are built before any menu action can call trackEvent with them;
            // this relies on userPreferences already being injected by the time onCreate runs.
            initTrackParams();

            initViews();
            fetchFavourite();
        } else {
            finish();
        }
    }

    @Override
    public void setupImmersionBar() {
        getImmersionBar().statusBarDarkFont(true, 0.2f).transparentStatusBar()
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * Binds every view reference and resets both backgrounds to the placeholder. It is also called
     * again from onFavoriteSysgenOperation, which inflates a new detached share layout and drops
     * the old one, so bindFavourite must follow to refill it.
     */
    private void initViews() {
        shareView = LayoutInflater.from(this).inflate(R.layout.share_fav_detail,null);;
        sharePreView = (TextView) shareView.findViewById(R.id.share_pre_str);
        shareCountView = (TextView) shareView.findViewById(R.id.share_count_str);
        shareContentView = (TextView) shareView.findViewById(R.id.share_content);
        shareDateView = (TextView) shareView.findViewById(R.id.share_date);
        shareBgImageView = (ImageView)shareView.findViewById(R.id.share_bg_image);

        countPrefixView = (TextView) findViewById(R.id.count_prefix_text);
        afterStrView = (TextView) findViewById(R.id.after_str);
        countView = (TextView) findViewById(R.id.count_text);
        dateView = (TextView) findViewById(R.id.date);
        contentView = (TextView) findViewById(R.id.content);
        bgImageView = (ImageView) findViewById(R.id.bg_image);
        dateNotifyContainer = (LinearLayout) findViewById(R.id.ln_fav_date_notify_container);
        dateNotifyText = (TextView) findViewById(R.id.ln_fav_date_notify_text);
        // The activity itself is the click listener; onClick tells the two targets apart by view
        // id.
        dateNotifyContainer.setOnClickListener(this);
        findViewById(R.id.ln_fav_share_widget).setOnClickListener(this);

        countPrefixView.setTextColor(getResources().getColor(R.color.white));
        afterStrView.setTextColor(getResources().getColor(R.color.white));
        countView.setTextColor(getResources().getColor(R.color.white));

        bgImageView.setImageResource(R.drawable.memory_bg);
        shareBgImageView.setImageResource(R.drawable.memory_bg);
    }

    /**
     * Fills the screen and share views from favourite. setCountNum recomputes the signed day count
     * before it is read: 0 shows the today character with the "is" prefix, a negative count shows
     * its absolute value with the "already" prefix, and a positive one shows the "remaining"
     * prefix. For example, a count of -12 is displayed as 12 after "已经".
     */
    public void bindFavourite(){
        if(optionsMenu !=null ) {
            optionsMenu.setCenterTitleText(favourite.getDate());
            optionsMenu.updateColors(0.0);
            optionsMenu.attachToActionBar();
        }

        contentView.setText(favourite.getDescription());
        shareContentView.setText(favourite.getDescription());
        favourite.setCountNum();
        int countVal = favourite.getCountNum();
        if(countVal == 0 ) {
            countPrefixView.setText("就是");
            sharePreView.setText("就是");
        } else if (countVal < 0 ){
            countVal = -countVal;
            countPrefixView.setText("已经");
            sharePreView.setText("已经");
        } else {
            countPrefixView.setText("还有");
            sharePreView.setText("还有");
        }
        // Because countVal was made non-negative above, only the exact-day case shows the
        // character instead of a number.
        countView.setText(countVal==0?"今":(""+countVal));
        shareCountView.setText(countVal==0?"今":(""+countVal));
        // The substrings read characters 0–3, 5–6 and 8–9 as year, month and day, so the date must
        // be at least 10 characters long with separators at indexes 4 and 7; a shorter string
        // throws StringIndexOutOfBoundsException before the background is loaded.
        String formatMiddleDate = favourite.getDate();
        String year = formatMiddleDate.substring(0,4);
        String month = formatMiddleDate.substring(5,7);
        String day = formatMiddleDate.substring(8,10);
        shareDateView.setText(year+"."+month+"."+day);
        Calendar calendarTime = Calendar.getInstance();
        // If GlobalInfo.middleformat cannot parse the date, only dateView keeps its old text;
        // everything bound earlier stays, and the background load below still runs.
        try {
            calendarTime.setTime(GlobalInfo.middleformat.parse(favourite.getDate()));

            dateView.setText(DateProcess.getYearAndMonthAndDayFromCalendar(calendarTime));


        } catch (ParseException e) {
            e.printStackTrace();
        }

        loadBackground(favourite.getBg_url());
    }

    /**
     * Loads the same file into the share image and the screen image, each with the memory_bg
     * placeholder and a cross-fade. The share listener only defers to the base behaviour; the
     * screen listener blurs the background once its bitmap has arrived.
     */
    public void loadBackground(String file) {
        ImageLoader.loadBitmap(this,file,shareBgImageView)
            .placeholder(R.drawable.memory_bg)
            .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
            .listener(new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoadStart(@org.jetbrains.annotations.Nullable String url) {
                    super.onLoadStart(url);
                }

                @Override
                public void onLoadFailed(@org.jetbrains.annotations.Nullable String url) {
                    super.onLoadFailed(url);
                }

                @Override
                public void onLoadCancelled(@org.jetbrains.annotations.Nullable String url) {
                    super.onLoadCancelled(url);
                }

                @Override
                public void onLoadCompleted(@org.jetbrains.annotations.NotNull String url, @org.jetbrains.annotations.NotNull Bitmap resource) {
                    super.onLoadCompleted(url, resource);
                }
            }).start();
        ImageLoader.loadBitmap(this,file,bgImageView)
            .placeholder(R.drawable.memory_bg)
            .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
            .listener(new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoadStart(@org.jetbrains.annotations.Nullable String url) {
                    super.onLoadStart(url);
                }

                @Override
                public void onLoadFailed(@org.jetbrains.annotations.Nullable String url) {
                    super.onLoadFailed(url);
                }

                @Override
                public void onLoadCancelled(@org.jetbrains.annotations.Nullable String url) {
                    super.onLoadCancelled(url);
                }

                @Override
                public void onLoadCompleted(@org.jetbrains.annotations.NotNull String url, @org.jetbrains.annotations.NotNull Bitmap resource) {
                    super.onLoadCompleted(url, resource);
                    // Blurring runs only after the real bitmap is in place, so the placeholder is
                    // not the image that gets blurred.
                    blurBackground();
                }
            }).start();
    }

    /**
     * An id of 0 means the entry has no server copy to fetch, so the local object is bound
     * directly; otherwise the server result is loaded off the main thread and handled on the
     * callbacks below, and the subscription is kept in getDisposables().
     */
    private void fetchFavourite(){
        if(favourite.getId() == 0){
            bindFavourite();
            return;
        }
        getDisposables().add(
                getApiService().getFavorite(favourite.getId())
                        .compose(RxSchedulers2.applySchedulers())
                .subscribe(this::onFavouriteLoaded, this::onFavouriteError)
        );
    }

    /**
     * On an empty response the alert notice is hidden and the previously bound values stay;
     * otherwise the server copy replaces favourite, and the alert notice is updated before
     * bindFavourite repaints everything.
     */
    private void onFavouriteLoaded(BaseJsonType favouriteType) throws Exception {
        if(favouriteType == null || favouriteType.getData() == null){
            showNotify("");
        } else {
            favourite = (FavouriteType) favouriteType.getData();
            updateAlertNotify();
            bindFavourite();
        }
    }

    /**
     * A failed fetch only hides the notice, so whatever was bound before stays on screen.
     */
    private void onFavouriteError(Throwable throwable) throws Exception {
        showNotify("");
    }

    /**
     * An empty text hides the notice with INVISIBLE rather than GONE, so the container keeps its
     * space in the layout.
     */
    private void showNotify(String notify) {
        if(TextUtils.isEmpty(notify)){
            dateNotifyContainer.setVisibility(View.INVISIBLE);
        } else {
            dateNotifyContainer.setVisibility(View.VISIBLE);
            dateNotifyText.setText(notify);
        }
    }

    /**
     * Picks the smallest non-negative date countdown among the alerts; negative countdowns are
     * ignored. Integer.MAX_VALUE marks "none found". For example, countdowns -1, 5 and 2 give 2,
     * shown as "2天后 提醒"; 0 shows the same-day text; all negative countdowns hide the notice.
     */
    private void updateAlertNotify() {
        alerts = favourite.getAlerts();
        if(alerts.size() == 0){
            showNotify("");
        } else {
            int daycount = Integer.MAX_VALUE;
            for(AlertType a : alerts){
                if(a.getDateCountDown() > -1 && a.getDateCountDown() < daycount){
                    daycount = a.getDateCountDown();
                }
            }
            if(daycount == 0 ){
                showNotify("就是今天");
            } else if(daycount > 0 && daycount != Integer.MAX_VALUE){
                showNotify(daycount+"天后 提醒");
            } else {
                showNotify("");
            }
        }
    }

    /**
     * Another screen changed an entry; if it is this one, take the new copy and refetch so the
     * server version is what gets shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavNoteEvent(FavouriteTypeEvent event){
        if(event.getFavouriteType().getId() == favourite.getId()){
            this.favourite = event.getFavouriteType();
            fetchFavourite();
        }
    }

    /**
     * Reacts only to event type 2: it copies the response date into the entry, recomputes the
     * count, re-inflates the views and rebinds, which also reloads the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteSysgenOperation(FavoriteSysgenEvent event) {
        if(event.getType() == 2){
            favourite.setData(event.getResponse().getDate());
            favourite.setCountNum();
            initViews();
            bindFavourite();
        }
    }

    /**
     * Blurs the background behind dateNotifyContainer with a 10 dp radius converted to pixels; any
     * failure is printed and leaves the image unblurred.
     */
    private void blurBackground(){
        try{
            BlurHelper.apply(getResources(), bgImageView, dateNotifyContainer, new BlurHelper.BlurOptions(LNDimensionUtil.dp2px(10.0F), true, true, true,true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current entry's fields with a new bg_url through putFavorite. A null URL is
     * ignored.
     */
    public void setBackground(final String bgUrl) {
        if(bgUrl == null) return;
        FavoriteRequest.UserFavBody requestBody = new FavoriteRequest.UserFavBody();
          requestBody.setFavorite_type(favourite.getType());
          requestBody.setDescription(favourite.getDescription());
          requestBody.setIcon_type(favourite.getIcon_type());
          requestBody.setDate(favourite.getDate());
          requestBody.setBg_url(bgUrl);
        // Only alerts with alert type 0 are sent back, and they are assigned in reverse slot
        // order: index 0 always goes to alert_3, index 1 to alert_2 and index 2 to alert_1. For
        // example, [A, B] gives alert_3=A and alert_2=B. With zero or more than three such alerts,
        // no alert field is set.
        typeZeroAlerts = new ArrayList<>();
        if(favourite.getAlerts() != null ){
            for(AlertType alert : favourite.getAlerts()){
                if(alert.getAlertType() == 0){
                    typeZeroAlerts.add(alert);
                }
            }
        }
        if(typeZeroAlerts != null ) {
            switch (typeZeroAlerts.size()) {
                case 1:
                    requestBody.setAlert_3(typeZeroAlerts.get(0).getDate());
                    break;
                case 2:
                    requestBody.setAlert_2(typeZeroAlerts.get(1).getDate());
                    requestBody.setAlert_3(typeZeroAlerts.get(0).getDate());
                    break;
                case 3:
                    requestBody.setAlert_1(typeZeroAlerts.get(2).getDate());
                    requestBody.setAlert_2(typeZeroAlerts.get(1).getDate());
                    requestBody.setAlert_3(typeZeroAlerts.get(0).getDate());
                    break;
            }
        }

        io.reactivex.observers.DisposableObserver<BaseJsonType> observer = new io.reactivex.observers.DisposableObserver<BaseJsonType>() {

            // On success the change is broadcast with an otherwise empty FavouriteType that
            // carries only the new background URL, and the images here are reloaded straight from
            // bgUrl instead of by refetching the entry.
            @Override public void onNext(BaseJsonType favouriteTypeBaseJsonType) {
                FavouriteType type = new FavouriteType();
                type.setBg_url(bgUrl);
                FavouriteChangeEvent event = new FavouriteChangeEvent(type);
                EventBus.getDefault().post(event);

                ToastHelper.show("设置背景成功");

                loadBackground(bgUrl);
       }

            @Override
            public void onError(Throwable e) {
                ToastHelper.show("设置背景失败，请重试");
            }

            @Override
            public void onComplete() {

            }

        };
        // The observer is added to getDisposables() so the request can be disposed together with
        // the activity's other subscriptions.
        getDisposables().add(
                getApiService().putFavorite(favourite.getId(),requestBody)
                        .compose(RxSchedulers2.applySchedulers())
                        .subscribeWith(observer));
    }

    /**
     * Calls the base method for its side effects; returning false tells Android not to display the
     * options menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return false;
    }

    /**
     * Builds the custom action bar with a single white "more" icon that opens the share menu,
     * titled with the entry's date. Returning false keeps the standard options menu hidden, so
     * this bar is the only menu entry point.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        optionsMenu = new BackableActionBar(this);

        final IconImageView actionBarEditBtn = (IconImageView)optionsMenu.
                addIconButton(R.drawable.common_btn_more,new android.view.View.OnClickListener(){
                    public void onClick(android.view.View v){
                        showShareMenu(v);
                    }
                });
        actionBarEditBtn.setColorFilter(0xffffffff);
        optionsMenu.setCenterTitleText(favourite.getDate());
        optionsMenu.updateColors(0.0);
        optionsMenu.attachToActionBar();
        actionBarHeight = getSupportActionBar().getHeight();
        return false;
    }

    /**
     * The menu is reused, but its listener is set again on every call; positions map to share,
     * change background (launches the photo picker), edit and delete, with the first two also
     * logging a tracking event with trackParams.
     */
    private void showShareMenu(android.view.View v) {
        if(shareDialog == null){
            shareDialog = new ShareMenu(MENU_ITEMS);
        }
        shareDialog.setItemClickListener(new ShareMenu.ItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, int position) {
                switch (position) {
                    case 0:
                        trackEvent("6_feed_favourite_share", trackParams);
                        shareFavourite();
                        break;
                    case 1:
                        trackEvent("6_feed_favourite_renew", trackParams);
                        ImageUtils.justGetPhotoPath(FavDetailActivity.this, 235);
                        break;
                    case 2:
                        openEdit();
                        break;
                    case 3:
                        FavDetailActivity.this.confirmDelete();
                        break;
                }
            }
        });
        shareDialog.show(v, this);
    }

    /**
     * Handles the two views registered in initViews: tapping the alert notice opens the editor,
     * and tapping the share widget shares the entry.
     */
    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.ln_fav_date_notify_container:
                openEdit();
                break;
            case R.id.ln_fav_share_widget:
                shareFavourite();
                break;
        }
    }

    /**
     * Serializes the current entry to JSON under the key that onCreate reads, and marks the launch
     * with fromDetail so the editor can tell where it was opened from.
     */
    private void openEdit() {
        String prasbleFavourite =  new Gson().toJson(favourite);
        Intent intentFavNote = new Intent(this,MemoryFavActivity.class);
        intentFavNote.putExtra("FavouriteType",prasbleFavourite);
        intentFavNote.putExtra("fromDetail",true);
        startActivity(intentFavNote);
    }

    /**
     * The delete dialog takes a Kotlin function, so doDelete is passed as a method reference
     * returning Unit.
     */
    public  void confirmDelete(){
        FavDetailActivity that = this;
        ContextExtensionsKt.showDeleteDialog(this, that::doDelete);
    }

    /**
     * An entry with id 0 has no server copy, so confirming the delete does nothing for it.
     */
    private Unit doDelete(){
        if(favourite.getId() != 0 ) {
            deleteFavourite(this.favourite);
        }
        return Unit.INSTANCE;
    }

    /**
     * Deletes on a background scheduler while a loading dialog is shown. On success it logs the
     * event, posts a FavouriteUpdateEvent with an empty FavouriteType, and finishes the activity;
     * onFailure adds no handling of its own here.
     */
    private void deleteFavourite(final FavouriteType favouriteType) {
        getDisposables().add(
                getApiService().deleteFav(favouriteType.getId())
                        .compose(RxSchedulers2.applyBackgroundSchedulers())
                        .compose(RxSchedulers2.withLoading(this, "删除纪念日中..."))
                        .subscribeWith(new DeleteCallbackWrapper(){
                            @Override
                            protected void onSuccess(@org.jetbrains.annotations.NotNull BaseRequest response) {
                                trackEvent("5_favorite_delete");
                                FavouriteUpdateEvent event = new FavouriteUpdateEvent(new FavouriteType());
                                EventBus.getDefault().post(event);
                                FavDetailActivity.this.finish();
                            }

                            @Override
                            protected void onFailure(@org.jetbrains.annotations.NotNull Throwable err) {

                            }
                        })
        );
    }

    /**
     * Renders the detached share layout to an image file, compresses it, and hands the compressed
     * path to ShareHelper. The layout must already be filled by bindFavourite, or the image shows
     * only the initViews defaults.
     */
    private void shareFavourite(){
        Convert2PicUtil convert2PicUtil = new Convert2PicUtil(this,1);
        String shareFilePath = convert2PicUtil.convertToPic(shareView);

        ImageCompressor.INSTANCE.compress(this, shareFilePath, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object path) throws Exception {
                onPicked((String)path);
            }

            void onPicked(String p) throws Exception {
                ImageContent imageContent = new ImageContent(p);
                ShareHelper.share(FavDetailActivity.this, ShareFrom.MEMORY, imageContent, new ShareHelper.Companion.ShareListener() {
                    @Override
                    public void onResult(@org.jetbrains.annotations.Nullable Platform platform) {
                        ToastHelper.show("分享成功");
                        // A successful share also completes the "share_memorial_day" challenge
                        // task; the returned stream is subscribed without handlers.
                        CheckChallengeApi.finishCheckChallengeClientTask("share_memorial_day").subscribe();
                    }

                    @Override
                    public void onCancel(@org.jetbrains.annotations.Nullable Platform platform) {
                        ToastHelper.show("分享已取消");
                    }

                    @Override
                    public void onError(@org.jetbrains.annotations.Nullable Platform platform, @org.jetbrains.annotations.NotNull String err) {
                        ToastHelper.show("分享失败 " + err);
                    }

                    @Override
                    public void onStart(@org.jetbrains.annotations.Nullable Platform platform) {

                    }
                });
            }
        });
    }
    /**
     * A missing result intent is ignored. Request code 233 is read as an image-picker result, of
     * which only the first picked item is used; 51946 is read as a camera result. Both paths lead
     * to uploadBackground.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if(requestCode == 233){
            ImagePickerResult result = ImagePickerActivity.parseResult(data);
            if(result.getItems().size() > 0){
                uploadBackground(result.getItems().get(0).getPath());
            }
        } else if(requestCode == 51946){
            uploadBackground(CameraActivity.parseResult(data).getPath());
        }
    }

    /**
     * An empty path is skipped. Otherwise the image is compressed first, and the compressed file's
     * path becomes the new bg_url passed to setBackground.
     */
    private void uploadBackground(final String photo_str) {
        if(StringUtil.isNotEmpty(photo_str)) {
            ImageCompressor.INSTANCE.compress(this, photo_str, new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object path) throws Exception {
                    onPicked((String)path);
                }

                void onPicked(String p) throws Exception {
                    FavDetailActivity.this.setBackground(p);
                }
            });
        }
    }

    //Track
    private HashMap<String ,String> trackParams = new HashMap<>();
    /**
     * Rebuilds the tracking map on each call: a gender value of 1 records "男" and any other value
     * "女". "from" is added only for FROM_LIST or FROM_PHOTO, so an unknown source leaves that key
     * out.
     */
    public void initTrackParams(){
        trackParams = new HashMap<>();
        if(onAlbumReset().userGender() == 1 ) {
            trackParams.put("sex","男");
        } else {
            trackParams.put("sex","女");
        }
        if(fromSource == FROM_LIST ) {
            trackParams.put("from","点击列表中任一项");
        } else if(fromSource ==  FROM_PHOTO) {
            trackParams.put("from","点击大图");
        }
    }
}
