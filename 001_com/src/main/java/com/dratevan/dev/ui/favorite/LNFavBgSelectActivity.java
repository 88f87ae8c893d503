/*
 * Lets the user pick a background image or video and a font style for a dated card, with a live
 * preview, in one of two modes. readIntent picks the mode and its source: the stored main-page
 * background, or a FavBgInfo passed in. setupBackground then derives the starting bgUrl and
 * fontStyle and fills the preview, and setupFragments hands those values to three tab fragments.
 * The tabs report picks through listener callbacks into pickedUrl and pickedFontStyle. On save,
 * unchanged values just finish. Otherwise local files are uploaded first (videos are compressed
 * first), and the remote URL is either posted to the server and stored (main mode) or returned to
 * the caller (edit mode).
 */
package com.dratevan.dev.ui.favorite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.core.ResourceType;
import com.dratevan.dev.core.UploadResourceTask;
import com.dratevan.dev.core.UploadedImage;
import com.dratevan.dev.core.Uploadable;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.FlagEvent;
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.network.api.MainPageBgApi;
import com.dratevan.dev.network.bean.MainPageBgPostRequest;
import com.dratevan.dev.network.bean.MainPageBgPostResponse;
import com.dratevan.dev.network.bean.MainPageBgResponse;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.home.DefaultBackgroundVideos;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.timer.SecondTicker;
import com.dratevan.dev.ui.video.LNVideoOrImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.FavoriteBackgroundIndicator;
import com.dratevan.dev.ui.widget.MarkStyle;
import com.dratevan.dev.ui.widget.TickerTimeShowWidget;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util.LNUrlUtil;
import com.dratevan.dev.util.VideoCompressUtil;
import com.dratevan.dev.util2.RxSchedulers2;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.Observer;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class LNFavBgSelectActivity extends BaseActivity implements HasUserInjection,
        StaticBackgroundFragment.OnBackgroundActionListener,
        TextBackgroundFragment.OnStyleSelectedListener, FavoriteBackgroundIndicator.OnPageSelectedListener {

    /**
     * Created lazily, so addBgObserver and setupBackground share one ticker, whichever runs first;
     * onCreate starts it after setup.
     */
    public SecondTicker getBgObservable() {
        if (bgObservable == null) {
            bgObservable = new SecondTicker();
        }
        return bgObservable;
    }
    /**
     * Takes a java.util.Observer, registered on the same ticker the preview widget observes.
     */
    public void addBgObserver(Observer observer) {
        getBgObservable().addObserver(observer);
    }

    private static final String PAGE_KEY = "page_key";
    /**
     * PAGE_MAIN edits the stored main-page background and saves through the server. PAGE_EDIT
     * edits a passed FavBgInfo and returns the choice as an activity result.
     */
    private static final int PAGE_MAIN = 1;
    private static final int PAGE_EDIT = 2;
    private static final String FAV_BG_INFO_KEY = "fav_bg_info_key";

    /**
     * Main mode: no result is returned, since saving posts to the server and updates preferences.
     */
    public static void launch(Activity from) {
        Intent intent = new Intent(from, LNFavBgSelectActivity.class);
        intent.putExtra(PAGE_KEY, PAGE_MAIN);
        from.startActivity(intent);
    }
    /**
     * Edit mode: on a changed save the caller gets result code 1000 with the
     * setting_font_style_key and setting_bg_url_key extras from finishWithResult.
     */
    public static void launchForEdit(Activity from, FavBgInfo favBgInfo, int requestCode) {
        Intent intent = new Intent(from, LNFavBgSelectActivity.class);
        intent.putExtra(PAGE_KEY, PAGE_EDIT);
        intent.putExtra(FAV_BG_INFO_KEY, favBgInfo);
        from.startActivityForResult(intent, requestCode);
    }

    @Inject Gson gson;
    @Inject UserPreferences persistence;
    public UserPreferences getPersistence() {
        return persistence;
    }
    @Inject LoveNoteApiClient.LoveNoteApiService apiService;
    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        BackableActionBar actionbar = new BackableActionBar(this);
        actionbar.setCenterTitleText("更换背景");
        // Save runs saveBackground, which decides between finishing, uploading, posting and
        // returning a result.
        actionbar.setRightText("保存", this::onSaveClicked);
        actionbar.restoreDefaultStyle();

        // Returning false keeps the options menu from showing; the visible bar is the
        // BackableActionBar built above.
        return false;
    }

    private void onSaveClicked(View v) {
        saveBackground();
    }

    /**
     * mainPageBg is set only in main mode and favBgInfo only in edit mode; postMainPageBg does
     * nothing while mainPageBg is null.
     */
    private MainPageBgResponse mainPageBg;
    private FavBgInfo favBgInfo;
    /**
     * Null until a tab reports a pick; currentBgUrl then falls back to bgUrl.
     */
    private String pickedUrl;
    private SecondTicker bgObservable;

    private LNVideoOrImageView videoOrImageView;
    private TickerTimeShowWidget tickerTimeWidget;
    private ConstraintLayout container;

    /**
     * Stays -1 when the intent has no valid page key; readIntent then calls finish.
     */
    private int pageKey = -1;
    /**
     * Styles are 1-based and used as MarkStyle.values()[style - 1], so style 1 maps to index 0;
     * the default 1 is used when no source data exists.
     */
    private int fontStyle = 1;

    /**
     * Starting URL, compared with the current one in saveBackground to detect an unchanged save.
     */
    private String bgUrl = "";
    /**
     * -1 means no style picked yet; currentFontStyle then returns fontStyle.
     */
    private int pickedFontStyle = -1;
    /**
     * Tag order matches the fragments array and the page index 0..2. onBackgroundSelected matches by tag
     * and showFragment by index.
     */
    private final String[] fragmentTags = new String[]{"dynamic_bg", "static_bg", "text_bg"};
    /**
     * Filled in setupFragments. Indexes 0 and 1 are StaticBackgroundFragment and index 2 is
     * TextBackgroundFragment, and the casts elsewhere rely on this.
     */
    private final Fragment[] fragments = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_background_select);

        ((FavoriteBackgroundIndicator) findViewById(R.id.fav_bg_select_indicator)).setOnSelectedListener(this);
        videoOrImageView = findViewById(R.id.fav_bg_view);
        // The timestamp gives each opened screen its own play tag.
        videoOrImageView.setPlayTag("LNFavBgSelect" + System.currentTimeMillis());
        tickerTimeWidget = findViewById(R.id.fav_bg_tt);
        container = findViewById(R.id.fav_bg_container);

        // Order matters: readIntent sets pageKey and the source data, setupBackground derives
        // bgUrl and fontStyle from them, and setupFragments passes those as fragment arguments.
        // Run earlier, the fragments would get an empty URL and style 1.
        readIntent();
        setupBackground();
        setupFragments();
        getBgObservable().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoOrImageView.releasePlayer();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A missing extra reads as -1 and fails the check below.
        pageKey = intent.getIntExtra(PAGE_KEY, -1);
        if (pageKey != PAGE_MAIN && pageKey != PAGE_EDIT) {
            finish();
            return;
        }
        if (pageKey == PAGE_MAIN) {
            this.mainPageBg = LNSPUtils.getMainPageBg();
        } else if (pageKey == PAGE_EDIT) {
            this.favBgInfo = intent.getParcelableExtra(FAV_BG_INFO_KEY);
        }
    }

    private void setupBackground() {
        try {
            if (pageKey == PAGE_MAIN) {
                if (mainPageBg != null) {
                    this.fontStyle = mainPageBg.getFontStyle();
                    this.bgUrl = mainPageBg.getBackgroundUrl();
                    videoOrImageView.setVisibility(View.VISIBLE);
                    tickerTimeWidget.setVisibility(View.VISIBLE);
                    videoOrImageView.setSource(bgUrl);
                    tickerTimeWidget.bindResponse(mainPageBg, persistence.userAvatarUrl(), persistence.otherAvatarUrl());
                    // Registers the inner ticker widget on the shared ticker so the preview time
                    // keeps updating.
                    getBgObservable().addObserver(tickerTimeWidget.getTickerTimeWidget());

                    scheduleTickerScale();
                } else {
                    tickerTimeWidget.setVisibility(View.GONE);
                }
            } else if (pageKey == PAGE_EDIT) {
                if (favBgInfo != null) {
                    this.fontStyle = favBgInfo.getFontStyle();
                    String time = favBgInfo.getTime();
                    String date = favBgInfo.getDate();
                    String bgUrl = favBgInfo.getBackgroundUrl();
                    if (TextUtils.isEmpty(bgUrl)) {
                        // An empty edit-mode URL is replaced by the copied default background, so
                        // bgUrl, the preview and the save comparison all use that URL.
                        bgUrl = DefaultBackgroundVideos.copyDefaultNewBgAndGetUrl(this);
                    }
                    this.bgUrl = bgUrl;
                    videoOrImageView.setVisibility(View.VISIBLE);
                    tickerTimeWidget.setVisibility(View.VISIBLE);
                    videoOrImageView.setSource(bgUrl);
                    tickerTimeWidget.showDateTitle(date);
                    // fontStyle - 1 indexes MarkStyle. An out-of-range style throws, and the outer
                    // catch ends setup silently, before the observer is added and before scaling.
                    tickerTimeWidget.showTickerTime(MarkStyle.values()[fontStyle-1], time, favBgInfo.getDateType(), favBgInfo.getFavoriteType());
                    getBgObservable().addObserver(tickerTimeWidget.getTickerTimeWidget());

                    scheduleTickerScale();
                } else {
                    // Edit mode with no info hides both views. Main mode with no data hides only
                    // the ticker.
                    tickerTimeWidget.setVisibility(View.GONE);
                    videoOrImageView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupFragments() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Both image tabs start from the same URL and use the same class; they differ only by
            // tag and index, which onBackgroundSelected and the picker results use.
            Fragment dynamicBgFragment = createImageFragment(bgUrl);
            Fragment staticBgFragment = createImageFragment(bgUrl);
            Fragment typeBgFragment = createTypeFragment(fontStyle);
            fragments[0] = dynamicBgFragment;
            fragments[1] = staticBgFragment;
            fragments[2] = typeBgFragment;
            transaction.add(R.id.fav_bg_fragment_container, dynamicBgFragment, fragmentTags[0]);
            transaction.add(R.id.fav_bg_fragment_container, staticBgFragment, fragmentTags[1]);
            transaction.add(R.id.fav_bg_fragment_container, typeBgFragment, fragmentTags[2]);
            // The dynamic tab, index 0, is the one visible at first.
            transaction.show(dynamicBgFragment);
            transaction.hide(staticBgFragment);
            transaction.hide(typeBgFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleTickerScale() {
        // Posting defers the scale until after layout, when container.getWidth() and the measured
        // width are no longer 0.
        tickerTimeWidget.post(this::applyTickerScale);
    }

    // Scales the ticker widget down to the width of the preview container.
    private void applyTickerScale() {
        try {
            int containerWidth = container.getWidth();
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            // Ratio of preview width to screen width; for example, a 720 px container on a 1080 px
            // screen gives about 0.667. The widget is laid out for the full screen and shrunk with
            // the pivot at its top centre.
            float scale = containerWidth * 1.0f / dm.widthPixels;
            tickerTimeWidget.setPivotX(tickerTimeWidget.getMeasuredWidth() / 2);
            tickerTimeWidget.setPivotY(0);
            tickerTimeWidget.setScaleX(scale);
            tickerTimeWidget.setScaleY(scale);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPage(int currentPage) {
        // The indicator's page index 0..2 maps directly onto the fragments array.
        showFragment(currentPage);
    }

    private void showFragment(int currentPage) {
        try {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            // Every transaction shows exactly one of the three tabs and hides the other two.
            for (int i = 0; i < 3; i++) {
                if (currentPage == i) {
                    t.show(fragments[i]);
                } else {
                    t.hide(fragments[i]);
                }
            }
            t.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Fragment createImageFragment(String imageUrl) {
        Fragment imageFragment = new StaticBackgroundFragment();
        Bundle extras = new Bundle();
        // The fragment reads its starting URL from image_key.
        extras.putString("image_key", imageUrl);
        imageFragment.setArguments(extras);
        return imageFragment;
    }

    private Fragment createTypeFragment(int type) {
        Fragment typeFragment = new TextBackgroundFragment();
        Bundle extras = new Bundle();
        // The fragment reads its starting style from type_key, 1-based like fontStyle.
        extras.putInt("type_key", type);
        typeFragment.setArguments(extras);
        return typeFragment;
    }

    private void saveBackground() {
        String url = currentBgUrl();
        int fontStyle = currentFontStyle();
        // An unchanged save just finishes. In edit mode no setResult call is made, so the caller
        // gets the default canceled result.
        if (url.equals(this.bgUrl) && fontStyle == this.fontStyle) {
            finish();
        } else {
            // A local image is uploaded and a local video is compressed, then uploaded. A local
            // URL that is neither does nothing and leaves the screen open.
            if (!FileUtils.isHttpFile(url)) {
                if (LNUrlUtil.isImage(url)) {
                    saveLocalImage(url);
                } else if (LNUrlUtil.isVideo(url)) {
                    compressAndSaveVideo(url);
                }
            } else {
                if (pageKey == PAGE_MAIN) {
                    // An already remote URL skips uploading; type 1 for an image, 2 for anything
                    // else.
                    postMainPageBg(url, LNUrlUtil.isImage(url) ? 1 : 2,
                            fontStyle);
                } else if (pageKey == PAGE_EDIT) {
                    finishWithResult(url, fontStyle);
                }
            }
        }
    }

    private void saveLocalImage(String localUrl) {
        Uploadable uploadable = Uploadable.Companion.create(localUrl);
        // Upload runs with the scheduler and loading transformers; success continues in
        // onImageSaved with the uploaded URL, and errors are only printed.
        getDisposables().add(new UploadResourceTask(this, uploadable, null)
                .upload()
                .compose(RxSchedulers2.applySchedulers())
                .compose(RxSchedulers2.withLoading(this, "保存中"))
                .subscribe(this::onImageSaved, Throwable::printStackTrace)
        );
    }

    private void onImageSaved(UploadedImage uploadResourceResponse) throws Exception {
        updateImageBg(uploadResourceResponse.getUrl());
    }
    
    private void compressAndSaveVideo(String localUrl) {
        String inputFile = localUrl;
        if (!TextUtils.isEmpty(localUrl)) {
            if (localUrl.startsWith("file://")) {
                inputFile = localUrl.substring("file://".length());
            }
        }

        final String finalInputFile = inputFile;
        String outFile = FileUtils2.createFilePath(".mp4");
        // Each callback call from the compressor emits its filename and completes;
        // onVideoCompressed then uploads that file. Only the loading transformer is applied here.
        getDisposables().add(Observable.create((ObservableOnSubscribe<String>) emitter -> {
            VideoCompressUtil.compress(finalInputFile, outFile, (success, filename) -> {
                emitter.onNext(filename);
                emitter.onComplete();
            });
        })
                .compose(RxSchedulers2.withLoading(this, "压缩中"))
                .subscribe(this::onVideoCompressed, Throwable::printStackTrace));
    }

    private void onVideoCompressed(String outputFile) throws Exception {
        saveVideo(outputFile);
    }

    private void saveVideo(String localVideoUrl) {
        // The resource type is passed as VIDEO explicitly; the image path creates its Uploadable
        // from the URL alone.
        Uploadable uploadable = Uploadable.Companion.create(localVideoUrl, ResourceType.VIDEO);
        getDisposables().add(new UploadResourceTask(this, uploadable, null)
                .upload()
                .compose(RxSchedulers2.applySchedulers())
                .compose(RxSchedulers2.withLoading(this, "保存中"))
                .subscribe(this::onVideoSaved, Throwable::printStackTrace)
        );
    }

    private void onVideoSaved(UploadedImage uploadResourceResponse) throws Exception {
        updateVideoBg(uploadResourceResponse.getUrl());
    }

    /**
     * Called with the uploaded remote URL: main mode posts it as type 1, and edit mode returns it
     * with the current style.
     */
    private void updateImageBg(String imageUrl) {
        if (pageKey == PAGE_MAIN) {
            postMainPageBg(imageUrl, 1, currentFontStyle());
        } else if (pageKey == PAGE_EDIT) {
            finishWithResult(imageUrl, currentFontStyle());
        }
    }

    /**
     * Same routing as updateImageBg, but main mode posts type 2.
     */
    private void updateVideoBg(String videoUrl) {
        if (pageKey == PAGE_MAIN) {
            postMainPageBg(videoUrl, 2, currentFontStyle());
        } else if (pageKey == PAGE_EDIT) {
            finishWithResult(videoUrl, currentFontStyle());
        }
    }

    private void postMainPageBg(String url, int type, int fontStyle) {
        // With no stored main-page data, nothing is posted and the screen stays open.
        if (mainPageBg != null) {
            // The existing favorite fields are captured before the request so the stored result
            // keeps them; only the URL, type and style change.
            int favoriteId = mainPageBg.getFavoriteId();
            String defaultBackgroundUrl = mainPageBg.getBackgroundTime();
            String existedFavoriteName = mainPageBg.getFavoriteName();
            int favoriteDateType = mainPageBg.getFavoriteDateType();
            int favoriteType = mainPageBg.getFavoriteType();

            MainPageBgPostRequest request = new MainPageBgPostRequest(url, type, fontStyle, favoriteId);
            getDisposables().add(MainPageBgApi.updateMainPageBg(request)
                    .subscribe(response -> {
                        saveMainPageResponse(url, type, fontStyle, favoriteId, defaultBackgroundUrl,
                                existedFavoriteName, favoriteDateType, favoriteType, response);
                    }, Throwable::printStackTrace));
        }
    }

    /**
     * The stored value is rebuilt from the arguments; fields of postResponse are not read.
     */
    private void saveMainPageResponse(String backgroundUrl, int type, int fontStyle, int favoriteId, String defaultBackgroundUrl,
                                      String favoriteName, int favoriteDateType, int favoriteType,
                                      MainPageBgPostResponse postResponse) throws Exception {
        try {
            MainPageBgResponse mainPageBgResponse = new MainPageBgResponse(backgroundUrl, type, fontStyle, favoriteId,
                    defaultBackgroundUrl, favoriteName, favoriteDateType, favoriteType);
            LNSPUtils.updateMainPageResponse(mainPageBgResponse);

            // Posted after storing, so a subscriber that reads preferences sees the new
            // background.
            EventBus.getDefault().post(new FlagEvent(false));

            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishWithResult(String url, int fontStyle) {
        try {
            Intent intent = new Intent();
            intent.putExtra("setting_font_style_key", fontStyle);
            intent.putExtra("setting_bg_url_key", url);
            setResult(1000, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String currentBgUrl() {
        // An empty or null pick falls back to the starting URL.
        if (TextUtils.isEmpty(pickedUrl)) {
            return bgUrl;
        }
        return pickedUrl;
    }

    private int currentFontStyle() {
        if (pickedFontStyle == -1) {
            return fontStyle;
        }
        return pickedFontStyle;
    }

    @Override
    public void onStyleSelected(int type) {
        // type is 1-based like fontStyle; type 3 maps to index 2. This call is not in a try, so an
        // out-of-range value throws.
        tickerTimeWidget.setTickerTimeType(MarkStyle.values()[type-1]);
        pickedFontStyle = type;
    }

    @Override
    public void onBackgroundSelected(boolean isLocal, String url, String fragmentTag) {
        try {
            // A pick in one image tab clears the selection in the other, so at most one image tab
            // shows a selection. A text-tab tag matches neither, yet its url is still stored
            // below.
            if (fragmentTags[0].equals(fragmentTag)) {
                StaticBackgroundFragment f = (StaticBackgroundFragment) fragments[1];
                f.clearSelection();
            } else if (fragmentTags[1].equals(fragmentTag)) {
                StaticBackgroundFragment f = (StaticBackgroundFragment) fragments[0];
                f.clearSelection();
            }

            if (fragmentTags[0].equals(fragmentTag)) {
                videoOrImageView.setSource(isLocal ? "file://" + url : url);
            } else if (fragmentTags[1].equals(fragmentTag)) {
                videoOrImageView.setSource(isLocal ? "file://" + url : url);
            }
            pickedUrl = url;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Results for request 233 go to the static tab (index 1) and those for 1000 to the
            // dynamic tab (index 0). Only the first picked item is used, and resultCode is not
            // checked.
            if (requestCode == 233) {
                ImagePickerResult result = ImagePickerActivity.parseResult(data);
                if (result.getItems().size() > 0) {
                    applyStaticImage(result.getItems().get(0).getPath());
                }
            } else if (requestCode == 1000) {
                ImagePickerResult result = ImagePickerActivity.parseResult(data);
                if (result.getItems().size() > 0) {
                    applyDynamicImage(result.getItems().get(0).getPath());
                }
            }
        }
    }

    private void applyStaticImage(String url) {
        StaticBackgroundFragment f = (StaticBackgroundFragment) fragments[1];
        f.showImage(url);
    }
    private void applyDynamicImage(String url) {
        StaticBackgroundFragment f = (StaticBackgroundFragment) fragments[0];
        f.showImage(url);
    }
}
