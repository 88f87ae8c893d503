/*
 * Shows a couple's profile page: a group-photo banner that stretches on overscroll, both avatars
 * and nicknames, the love declaration, the love-day text, a grid of record counts fetched from the
 * server, and weather and city for each partner once fine-location permission is granted. onCreate
 * binds the views and fills each local section from the injected UserPreferences. It then starts
 * the stats request and the permission-gated weather load, whose callbacks write into the view
 * fields held on the activity. Tapping the banner picks a photo, which onActivityResult hands to
 * an upload chain that saves the new setting on the server, stores it in preferences and posts a
 * GroupPhotoChangeEvent. EventBus subscriptions redraw the declaration, love day and names when
 * those change.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.business.LoverBusiness;
import com.dratevan.dev.business.WeatherController;
import com.dratevan.dev.contract.LoverView;
import com.dratevan.dev.event.GroupPhotoChangeEvent;
import com.dratevan.dev.event.LoveDayChangeEvent;
import com.dratevan.dev.event.LoveDeclareChangeEvent;
import com.dratevan.dev.event.NicknameChangeEvent;
import com.dratevan.dev.core.UploadResourceTask;
import com.dratevan.dev.core.UploadResult;
import com.dratevan.dev.core.Uploadable;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.bean.LoverSetting;
import com.dratevan.dev.net.callback.ShowoffStatsCallBack;
import com.dratevan.dev.net.callback.Weather;
import com.dratevan.dev.net.modular.FileMode.FileUploadMode;
import com.dratevan.dev.net.modular.LoverModular;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.AvatarType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.dating.FullGridView;
import com.dratevan.dev.ui.imagepicker.CameraActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.imagepicker.ItemType;
import com.dratevan.dev.ui.setting.InfoActivity;
import com.dratevan.dev.ui.view.ReboundScrollView;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.IconImageView;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import com.dratevan.dev.di.HasUserInjection;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher processor generates ShowOffLoveActivityPermissionsDispatcher from this
 * annotation; this class calls it to run loadWeather only with location permission and to route
 * permission results back.
 */
@RuntimePermissions
public class ShowOffLoveActivity extends BaseSwipeActivity implements HasUserInjection, LoverView {

    /**
     * Set by injection; onCreate reads these through getLoverData and getApiService, so injection
     * has to happen before those calls.
     */
    @Inject
    UserPreferences userPreferences;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiServiceV2;
    @Inject
    Gson gson;

    /**
     * Every read of the user's and partner's profile, settings and ids in this class goes through
     * this accessor.
     */
    public UserPreferences getLoverData() {
        return userPreferences;
    }

    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiServiceV2;
    }

    private Context       context;
    /**
     * Banner height is screen width times this ratio; for example a 1080 px wide screen gives a
     * 648 px tall banner before any overscroll offset.
     */
    private float         aspectRatio = 0.6f;
    /**
     * Allocated in the constructor so onCreate can fill it in place with the banner bounds.
     */
    private Rect          groupPhotoRect;
    private ImageView     feedBackground;
    private RoundedImageView meAvatar;
    private RoundedImageView otherAvatar;
    private TextView printTipText;
    private TextView      loginCountText;
    private TextView      lastLoginText;
    private LinearLayout  meWeatherLayout;
    private LinearLayout  taWeatherLayout;
    private LinearLayout  locationLayout;
    private TextView      taNameText;
    private TextView      taTempText;
    private TextView      taCityText;
    private ImageView     taWeatherIcon;
    private TextView      meNameText;
    private TextView      meCityText;
    private ImageView     meWeatherIcon;
    private TextView      meTempText;

    public ShowOffLoveActivity() {
        super();
        groupPhotoRect = new Rect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_off_love);
        // The action bar stays hidden because the layout supplies its own back and info icons.
        getSupportActionBar().hide();

        // Kept for the later callbacks that need a Context: intents, the stats adapter and the
        // weather icon lookup.
        context = this;

        final IconImageView backBtn = (IconImageView) findViewById(R.id.showoff_back_btn);
        backBtn.setColor(App.getInstance().getResources().getColor(R.color.white));
        backBtn.setOnClickListener(this::onBackIconClick);

        final View backText = findViewById(R.id.showoff_back_txt);
        backText.setOnClickListener(this::onBackTextClick);

        loginCountText = findViewById(R.id.tv_login_count_showoff);
        lastLoginText = findViewById(R.id.tv_last_login_timestamp_showoff);
        meWeatherLayout = findViewById(R.id.feed_weather_me);
        taWeatherLayout = findViewById(R.id.feed_weather_ta);

        locationLayout = findViewById(R.id.location_layout);

        meCityText = findViewById(R.id.feed_weather_me_city);
        meNameText = findViewById(R.id.feed_weather_me_name);
        meWeatherIcon = findViewById(R.id.feed_weather_me_weather);
        meTempText = findViewById(R.id.feed_weather_me_temp);
        taCityText = findViewById(R.id.feed_weather_ta_city);
        taNameText = findViewById(R.id.feed_weather_ta_name);
        taWeatherIcon = findViewById(R.id.feed_weather_ta_weather);
        taTempText = findViewById(R.id.feed_weather_ta_temp);

        printTipText = findViewById(R.id.tv_lovenote_print_tip);
        // Placeholder tip; showStats replaces it once the stats response arrives.
        printTipText.setText("记录可印成恋爱笔记");

        feedBackground = (ImageView) findViewById(R.id.showoff_groupphoto);
        feedBackground.setFocusable(true);
        feedBackground.setOnClickListener(this::onGroupPhotoClick);
        // Device width sizes both the banner here and the stats grid in showStats.
        final int         screenWidth    = (int) GlobalInfo.getInstance(ShowOffLoveActivity.this).deviceWidth;
        final ReboundScrollView overallScrollView = (ReboundScrollView) findViewById(R.id.overall_scrollview);
        overallScrollView.setSmoothScrollingEnabled(true);

        // The banner gets an explicit size so the overscroll listener below can grow and shrink it
        // from the same base height.
        feedBackground.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * aspectRatio)));

        groupPhotoRect.set(
                feedBackground.getLeft(), feedBackground.getTop(),
                feedBackground.getRight(), feedBackground.getBottom());

        final IconImageView infoButton = (IconImageView) findViewById(R.id.showoff_loverinfo_entry);
        infoButton.setColor(App.getInstance().getResources().getColor(R.color.white));

        final LinearLayout editBtn  = (LinearLayout) findViewById(R.id.showoff_go_edit_btn);
        final FullGridView statsGrid      = (FullGridView) findViewById(R.id.showoff_gridview);
        // A fully transparent selector, so tapping a stats cell shows no highlight.
        statsGrid.setSelector(new ColorDrawable(0x00000000));

        // The same loader runs again in onPhotoSaved to show a newly uploaded group photo.
        LoverBusiness.loadFeedBgImage(this, feedBackground);

        // These sections fill synchronously from local preferences; only the stats grid waits on
        // the network.
        showLoveDeclare();
        loadAvatars();
        showNames();
        showLoveDay();
        loadShowoffStats();

        // The generated dispatcher calls loadWeather at once if location permission is already
        // held; otherwise it asks, and onRequestPermissionsResult forwards the answer.
        ShowOffLoveActivityPermissionsDispatcher.loadWeatherWithPermissionCheck(this);

        overallScrollView.setOnOffsetListener(
                new ReboundScrollView.OnOffsetChangeListener() {
                    @Override
                    public void onOffsetChanged(int offset) {
                        // Overscroll adds the offset to the base height; with 1080 px width and an
                        // offset of 40 the banner grows from 648 to 688 px.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * aspectRatio) + offset);
                        feedBackground.setLayoutParams(params);
                    }

                    @Override
                    public void onOffsetReset() {
                        // Back to the base height, 648 px in the 1080 px example.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * aspectRatio));
                        feedBackground.setLayoutParams(params);
                    }
                }
        );

        // meAvatar and otherAvatar are assigned inside loadAvatars, which runs above; moving this
        // loop earlier would hand null views to setOnClickListener and crash.
        for (View view : Arrays.asList(
                infoButton, editBtn, meAvatar, otherAvatar,
                findViewById(R.id.showoff_edit_loveday)
        )) {
            view.setOnClickListener(this::openInfoActivity);
        }

        // Gender value 1 selects the male event name; any other value, including unset, logs the
        // female one.
        if (getLoverData().userGender() == 1) {
            trackEvent("5_showoff_male_open");
        } else {
            trackEvent("5_showoff_female_open");
        }
    }

    private void onBackIconClick(View view) {
        finish();
    }

    private void onBackTextClick(View view) {
        finish();
    }

    private void onGroupPhotoClick(View view) {
        pickGroupPhoto();
    }

    private void openInfoActivity(View view) {
        startActivity(new Intent(context, InfoActivity.class));
    }

    @Override
    public void setupImmersionBar() {
        getImmersionBar()
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();
    }

    /**
     * Reached only through the generated dispatcher, after fine-location permission has been
     * granted.
     */
    @NeedsPermission("android.permission.ACCESS_FINE_LOCATION")
    void loadWeather() {

        new WeatherController(this)
                .getWeather(
                        getLoverData().getPreferences(),
                        new WeatherController.WeatherControllerCallback() {
                            @Override
                            public void onWeatherResult(Weather meWeather, Weather taWeather) {

                                // Everything is hidden first, so each early return below leaves
                                // the weather area fully hidden rather than showing stale content.
                                meWeatherLayout.setVisibility(View.GONE);
                                taWeatherLayout.setVisibility(View.GONE);
                                locationLayout.setVisibility(View.GONE);
                                findViewById(R.id.location_hint).setVisibility(View.GONE);
                                taCityText.setVisibility(View.GONE);

                                // Own weather is shown only when the show_location setting equals
                                // 1 and the user's weather is present and valid.
                                if (getLoverData().getUserSettings().getShow_location() != 1 || meWeather == null || !meWeather.isValid()) {
                                    return;
                                }

                                meWeatherLayout.setVisibility(View.VISIBLE);
                                locationLayout.setVisibility(View.VISIBLE);

                                setTextView(meNameText, "我");
                                setTextView(meCityText, meWeather.getCitynamecn());

                                {
                                    // The icon is a drawable resource name; getDrawableForResId
                                    // turns it into an id, and a result of 0 or less keeps the
                                    // current image.
                                    String iconDrawableResId = meWeather.getIcon();
                                    if (!TextUtils.isEmpty(iconDrawableResId)) {
                                        int iconId = UtilMethod.getDrawableForResId(
                                                context, iconDrawableResId);
                                        if (iconId > 0) {
                                            meWeatherIcon.setImageResource(iconId);
                                        }
                                    }
                                }

                                setTextView(meTempText, meWeather.getTemp() + "°");

                                // Partner weather is optional; when it is missing or invalid, only
                                // the user's own column stays visible.
                                if (taWeather == null || !taWeather.isValid()) {
                                    return;
                                }


                                // Same city for both: the user's column gets the joint label and
                                // the partner's column, city text and hint stay hidden.
                                if (taWeather.getCitynamecn().equals(meWeather.getCitynamecn())) {
                                    meNameText.setText("我们");
                                    findViewById(R.id.location_hint).setVisibility(View.GONE);

                                } else {

                                    // Partner gender 1 picks the first pronoun, any other value
                                    // the second; showNames treats these same two strings as
                                    // non-names.
                                    final String taName = getLoverData().getLoverGender() == 1
                                                    ? "他"
                                                    : "她";

                                    setTextView(taNameText, taName);

                                    // The partner's city text and location hint appear only when
                                    // the city name is non-empty.
                                    if (StringUtil.isNotEmpty(taWeather.getCitynamecn())) {
                                        taCityText.setVisibility(View.VISIBLE);
                                        findViewById(R.id.location_hint).setVisibility(View.VISIBLE);
                                        setTextView(taCityText, taWeather.getCitynamecn());
                                    }

                                    String iconDrawableResId = taWeather.getIcon();
                                    if (!TextUtils.isEmpty(iconDrawableResId)) {
                                        int iconId = UtilMethod.getDrawableForResId(
                                                context, iconDrawableResId);
                                        if (iconId > 0) {
                                            taWeatherIcon.setImageResource(iconId);
                                        }
                                    }

                                    setTextView(taTempText, taWeather.getTemp() + "°");
                                    // The partner's column is made visible only after all its
                                    // fields are set.
                                    taWeatherLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                );

    }

    private void showLoveDeclare() {
        final TextView textView = (TextView) findViewById(R.id.showoff_declare_text);
        // A null or empty declaration shows a prompt text instead.
        final String loveDeclare = getLoverData().getLoverSettings().getLove_declare();

        if (TextUtils.isEmpty(loveDeclare)) {
            textView.setText("快来补充你们的恋爱宣言吧~");
        } else {
            textView.setText(loveDeclare);
        }
    }


    private void loadAvatars() {

        meAvatar = (RoundedImageView) findViewById(R.id.showoff_me_avatar);
        otherAvatar = (RoundedImageView) findViewById(R.id.showoff_other_avatar);

        final UserPreferences profile = getLoverData();

        // With a non-empty URL the avatar loads remotely with the default head as placeholder;
        // otherwise the default head resource is shown directly.
        final String avatarUrl      = profile.userAvatarUrl();
        final int defaultAvatarId = profile.userDefaultHead();

        if (StringUtil.isNotEmpty(avatarUrl)) {
            ImageLoader.load(this, avatarUrl, meAvatar).placeholder(defaultAvatarId).start();
        } else {
            meAvatar.setImageResource(defaultAvatarId);
        }

        // Same rule for the partner's avatar, using the partner's URL and default head.
        final String otherAvatarUrl = profile.otherAvatarUrl();
        final int otherDefaultAvatarId = profile.otherDefaultHead();

        if (StringUtil.isNotEmpty(otherAvatarUrl)) {
            ImageLoader.load(this, otherAvatarUrl, otherAvatar).placeholder(otherDefaultAvatarId).start();
        } else {
            otherAvatar.setImageResource(otherDefaultAvatarId);
        }
    }

    private void showNames() {

        final String nickName      = getLoverData().userNickname();
        final String taNickName = getLoverData().otherNickname();

        // Either nickname empty, or the partner's nickname equal to one of the two pronoun
        // strings, blanks both names and shows only the joint label in the middle view.
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(taNickName) ||
                taNickName.equals("他") || taNickName.equals("她")) {
            ((TextView) findViewById(R.id.showoff_me_name)).setText("");
            ((TextView) findViewById(R.id.showoff_name_and)).setText("我们");
            ((TextView) findViewById(R.id.showoff_other_name)).setText("");
        } else {
            ((TextView) findViewById(R.id.showoff_me_name)).setText(nickName);
            ((TextView) findViewById(R.id.showoff_name_and)).setText(" & ");
            ((TextView) findViewById(R.id.showoff_other_name)).setText(taNickName);

        }
    }

    private void showLoveDay() {
        // The text is computed entirely by LoverBusiness from the stored profile.
        final String loveTimeText = LoverBusiness.getLoveDayText(getLoverData());
        ((TextView) findViewById(R.id.showoff_loveday_cnt)).setText(loveTimeText);
    }

    private void loadShowoffStats() {
        // The user id is what gets passed as the partnership argument of the stats request.
        final int partnership = getLoverData().userId();

        // The subscription joins the base activity's disposables; errors go to ignoreError, so a
        // failed request leaves the grid empty and the placeholder tip in place.
        getDisposables().add(getApiService().getShowoffStats(
                partnership
        ).compose(Transformers.applySchedulers()).subscribe(
                (BaseJsonType type) -> showStats(ShowOffLoveActivity.this, type),
                ShowOffLoveActivity::ignoreError
        ));
    }

    /**
     * Declared to throw Exception so it can serve as the RxJava success consumer; a response whose
     * data is null changes nothing.
     */
    private void showStats(Activity activity, BaseJsonType type) throws Exception {

        final ShowoffStatsCallBack statsCallBack = (ShowoffStatsCallBack) type.getData();

        if (statsCallBack == null) {
            return;
        }

        final FullGridView 	   gridView 	= (FullGridView) findViewById(R.id.showoff_gridview);

        // The grid gets a fixed 300 px height and full device width.
        final int HEIGHT = 300;
        final int WIDTH = (int) GlobalInfo.getInstance(activity).deviceWidth;
        gridView.setLayoutParams(new LinearLayout.LayoutParams(WIDTH, HEIGHT));
        gridView.setVerticalScrollBarEnabled(false);

        // Keys pair by position with the view ids given to SimpleAdapter: ItemImage binds to the
        // icon, ItemText to the count text.
        String[] statsItemNames = new String[] { "ItemImage", "ItemText" };
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        // Each cell needs its own map because the list keeps references; refilling one map would
        // make all five cells show the last counts.
        HashMap<String,Object> item = new HashMap<String, Object>();

        // Note count
        item.put(statsItemNames[0], R.drawable.feed_icon_show_1);
        item.put(statsItemNames[1], String.valueOf(statsCallBack.stats.getNoteCnt()));
        list.add(item);

        // Video count
        item = new HashMap<String, Object>();
        item.put(statsItemNames[0], R.drawable.feed_icon_show_2);
        item.put(statsItemNames[1], String.valueOf(statsCallBack.stats.getVideoCnt()));
        list.add(item);

        // Image count
        item = new HashMap<String, Object>();
        item.put(statsItemNames[0], R.drawable.feed_icon_show_3);
        item.put(statsItemNames[1], String.valueOf(statsCallBack.stats.getImageCnt()));
        list.add(item);

        // Favorite count
        item = new HashMap<String, Object>();
        item.put(statsItemNames[0], R.drawable.feed_icon_show_4);
        item.put(statsItemNames[1], String.valueOf(statsCallBack.stats.getFavoriteCnt()));
        list.add(item);

        // Audio count
        item = new HashMap<String, Object>();
        item.put(statsItemNames[0], R.drawable.feed_icon_show_5);
        item.put(statsItemNames[1], String.valueOf(statsCallBack.stats.getAudioCnt()));
        list.add(item);

        // SimpleAdapter sets an Integer value on an ImageView as a drawable resource and a String
        // on a TextView as its text.
        SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.showoff_gridview_item,
                statsItemNames, new int[] { R.id.showoff_griditem_icon, R.id.showoff_griditem_text });
        gridView.setAdapter(adapter);

        // Zero counts as valid and produces the page-count tip; only a negative total falls back
        // to the generic tip.
        if(statsCallBack.getTotal_page() >= 0){
            printTipText.setText("我们的记录可以印成"+statsCallBack.getTotal_page()+"页恋爱笔记");
        }else{
            printTipText.setText("记录可印成恋爱笔记");
        }

        // The book URL is read from this response each time the action is tapped.
        findViewById(R.id.tv_lovenote_print_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookActivityLauncher.open((Context) ShowOffLoveActivity.this, statsCallBack.getBook_url());
            }
        });

        // Sign-in data is optional; the streak text is set only when it is present, and tapping
        // opens its URL only when that URL is non-empty.
        if(statsCallBack.getSignin()!=null){
            loginCountText.setText("我们已经连续登录"+statsCallBack.getSignin().getNumber()+"天");
            final String signinURL = statsCallBack.getSignin().getUrl();
            if(StringUtil.isNotEmpty(signinURL)){
                loginCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UrlUtils().openUrl(signinURL,ShowOffLoveActivity.this);
                    }
                });

            }

        }

        // An empty or null jump text clears the view rather than keeping the previous text.
        if(StringUtil.isNotEmpty(statsCallBack.getJump_text())){
            lastLoginText.setText(statsCallBack.getJump_text());
        }else{
            lastLoginText.setText("");
        }

        // The listener is attached whether or not jump text exists, so tapping always tries
        // getJump_url.
        lastLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UrlUtils().openUrl(statsCallBack.getJump_url(),ShowOffLoveActivity.this);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_show_off_love, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The super call runs first so the base activity still sees every result.
        super.onActivityResult(requestCode, resultCode, intent);

        // A null intent returns before any request code is checked.
        if (intent == null) {
            return;
        }

        // 237 is the code pickGroupPhoto passes to the picker; only the first picked item is
        // uploaded and an empty selection does nothing.
        if (requestCode == 237) {
            final ImagePickerResult pickerResult =
                    ImagePickerActivity.parseResult(intent);
            if (pickerResult.getItems().size() > 0) {
                final ItemType item = pickerResult.getItems().get(0);
                this.uploadGroupPhoto(item.getPath());
            }
        } else if (requestCode == 51946) {
            // This code is treated as a camera capture, whose result carries a single file path.
            this.uploadGroupPhoto(CameraActivity.parseResult(intent).getPath());
        }
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
     public void onLoveDeclareChangeEvent(LoveDeclareChangeEvent event) {
        showLoveDeclare();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
     public void onFellLoveTimeChangeEvent(LoveDayChangeEvent event) {
        showLoveDay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
     public void onNicknameChangeEvent(NicknameChangeEvent event) {
        showNames();
    }

    /**
     * Discards the error; the stats section simply keeps its current state.
     */
    private static void ignoreError(Throwable e) throws Exception {
    }

    /**
     * Thin wrapper used by the weather callback for each text update.
     */
    private void setTextView(TextView textView, String text) {
        textView.setText(text);
    }

    /**
     * An empty or null path does nothing. Otherwise the file uploads first; its result feeds
     * buildPhotoSettingRequest, a progress dialog covers the chain, and success goes to
     * onPhotoSaved while any failure goes to showPhotoError.
     */
    private void uploadGroupPhoto(String filePath) {
        if (StringUtil.isNotEmpty(filePath)) {
            final LoverModular.LoverSettingInfo info = this.getLoverData().getLoverSettings();
            final Uploadable uploadFile =
                    Uploadable.Companion.ofImage(filePath);

            getDisposables().add(
                    new UploadResourceTask(this, uploadFile, null)
                            .run()
                            .compose(Transformers.applySchedulers())
                            .flatMap(uploadResult -> buildPhotoSettingRequest(info, uploadResult))
                            .compose(Transformers.progress(this, "修改中"))
                            .subscribe(
                                    (BaseRequest baseRequest) -> onPhotoSaved(
                                            info, ShowOffLoveActivity.this, baseRequest),
                                    ShowOffLoveActivity::showPhotoError)
            );
        }
    }

    /**
     * Builds an AvatarType from the uploaded file's width, height and name with a fixed host,
     * stores its Gson JSON in the group_photo field of the given settings, and returns the PUT of
     * the full settings for the lover id. The settings object is changed here, before the server
     * has accepted it.
     */
    private ObservableSource<BaseRequest> buildPhotoSettingRequest(
            LoverModular.LoverSettingInfo loverSettingInfo, UploadResult uploadResult)
            throws Exception {
        final FileUploadMode fileUploadJson =
                uploadResult.getResult();

        final AvatarType avatarJson = new AvatarType();

        avatarJson.setHeight(fileUploadJson.getHeight());
        avatarJson.setWidth(fileUploadJson.getWidth());
        avatarJson.setPath(fileUploadJson.getName());
        avatarJson.setHost("images.example");
        loverSettingInfo.setGroup_photo(this.gson.toJson(avatarJson));

        final LoverSetting loverSetting = new LoverSetting();
        // Parsing and calling toString compacts generateSetting's output into a JSON object
        // string; output that is not a JSON object throws here and the chain ends in
        // showPhotoError.
        loverSetting.setSettings(
                new JsonParser()
                        .parse(loverSettingInfo.generateSetting(context))
                        .getAsJsonObject()
                        .toString());
        loverSetting.setType("group_photo");

        // The setting is stored under the lover id, while the stats request uses the user id.
        int settingOwnerId = getLoverData().loverId();
        return getApiService()
                .putLoverSetting(settingOwnerId, loverSetting)
                .compose(Transformers.applySchedulers());
    }

    /**
     * Runs only after the server accepted the PUT: stores the settings locally, reloads the banner
     * and tells other screens that the group photo changed.
     */
    private void onPhotoSaved(LoverModular.LoverSettingInfo loverSettingInfo, Activity activity, BaseRequest baseRequest)
            throws Exception {
        this.getLoverData().setLoverSettings(loverSettingInfo);

        LoverBusiness.loadFeedBgImage(activity, feedBackground);

        EventBus.getDefault().post(new GroupPhotoChangeEvent());
    }

    /**
     * One toast covers failure of either step, upload or setting save.
     */
    private static void showPhotoError(Throwable error) throws Exception {
        ToastHelper.show("合照修改失败");
    }

    /**
     * The request code matches the branch in onActivityResult that reads an ImagePickerResult.
     */
    private void pickGroupPhoto() {
        ImageUtils.justGetPhotoPath(this, 237);
    }

    /**
     * The generated dispatcher checks the grant results and calls loadWeather when location
     * permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        ShowOffLoveActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
