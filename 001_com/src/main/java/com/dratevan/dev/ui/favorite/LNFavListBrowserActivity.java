/*
 * Shows one saved anniversary favourite and lets the user share it. The favourite arrives as JSON
 * in the launching intent, its id is used to fetch a fresh copy from the API, and that copy drives
 * a background image or video, a mark style and a solar or lunar date line in the ticker widget.
 * One lazily created SecondTicker is started in onResume and stopped in onStop, and the ticker
 * widget subscribes to it after a successful bind. Sharing either snapshots the container into a
 * picture or records the screen through a bound RecordScreenService for eleven seconds. The
 * recording needs storage permission and screen-capture consent first, and it opens a preview when
 * it ends.
 */
package com.dratevan.dev.ui.favorite;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.CancelEvent;
import com.dratevan.dev.event.HintEvent;
import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.timer.SecondTicker;
import com.dratevan.dev.ui.video.LNVideoOrImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.LNProgressView;
import com.dratevan.dev.ui.widget.MarkStyle;
import com.dratevan.dev.ui.widget.TickerTimeShowWidget;
import com.dratevan.dev.util.Convert2PicUtil;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.LNDateUtils;
import com.dratevan.dev.util.record.LNRecordVideoTipDialog;
import com.dratevan.dev.util.record.RecordScreenService;
import com.dratevan.dev.util2.RxSchedulers2;

import java.io.File;
import java.util.Calendar;
import java.util.Observer;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the class for the PermissionsDispatcher library, which pairs the NeedsPermission and
 * OnPermissionDenied methods below with the LNFavListBrowserPermissions helper calls.
 */
@RuntimePermissions
public class LNFavListBrowserActivity extends BaseActivity implements
    HasUserInjection, SimpleChoiceDialog.ChoiceListener, LNRecordVideoTipDialog.OnRecordChoiceListener {

  @Inject
  UserPreferences persistence;

  /**
   * Hands out the injected preferences; no other code in this class reads them.
   */
  public UserPreferences onAlbumReset() {
    return persistence;
  }

  @Inject
  LoveNoteApiClient.LoveNoteApiService apiService;

  public LoveNoteApiClient.LoveNoteApiService getApiService() {
    return apiService;
  }

  /**
   * Set first from the intent JSON, where only the id is used, then replaced by the API copy in
   * onFavouriteLoaded; openEditor serialises it back to JSON.
   */
  private FavouriteType favourite;

  private LNVideoOrImageView backgroundView;

  private TickerTimeShowWidget tickerWidget;

  private ImageView shareButton;

  private ConstraintLayout container;

  /**
   * Matched in onActivityResult to recognise the result of the screen-capture consent screen.
   */
  private static final int REQUEST_CODE_PROJECTION = 7001;

  private MediaProjectionManager projectionManager;

  /**
   * Stays null until the service binding delivers its binder, which is why finishRecording and
   * discardRecording check it before use.
   */
  private RecordScreenService recordService;

  private LNProgressView progressView;

  /**
   * Output file of the current recording. Both finishRecording and discardRecording reset it to an
   * empty string, so a non-empty value means a file that was neither handed off nor deleted.
   */
  private String videoPath;

  /**
   * Created lazily so that onResume, bindFavourite, addObserver3 and onDestroy share one instance;
   * onDestroy destroys it only if it was created.
   */
  private SecondTicker observable;

  public SecondTicker getObservable() {
    if (observable == null) {
      observable = new SecondTicker();
    }
    return observable;
  }

  public void addObserver3(Observer observer) {
    getObservable().addObserver(observer);
  }

  private Gson gson;

  private Gson getGson() {
    if (null == gson) {
      gson = new Gson();
    }
    return gson;
  }

  /**
   * Carries the screenshot delay and the recording timeout; discardRecording clears every pending
   * callback on it.
   */
  private Handler handler;

  public Handler getHandler() {
    if (handler == null) {
      handler = new Handler();
    }
    return handler;
  }

  private ImageView shotImage;

  /**
   * initViews must run before readIntentFavourite, because the fetch result binds into those
   * views. Registering on the bus first means update and delete events are received even while the
   * first fetch is running.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ln_activity_fav_browser_list);
    EventBus.getDefault().register(this);
    initViews();
    readIntentFavourite();
  }

  private void initViews() {
    container = findViewById(R.id.fav_browser_container);
    progressView = findViewById(R.id.fav_browser_progress_view);
    progressView.setProgressColor(getResources().getColor(SkinHelper.getThemeColor()));

    shareButton = findViewById(R.id.fav_browser_share_iv);
    shareButton.setOnClickListener(this::onShareClicked);
    shotImage = findViewById(R.id.fav_browser_shot_image);
    backgroundView = findViewById(R.id.fav_browser_bg);
    tickerWidget = findViewById(R.id.fav_browser_ticker_show_widget);

    // The timestamp makes the play tag different for each instance of this screen.
    backgroundView.setPlayTag("LNFavListBrowser" + System.currentTimeMillis());
  }

  private void onShareClicked(View view) {
    showShareDialog();
  }

  private void showShareDialog() {
    EventTracker.INSTANCE.track("7_anniversary_details_share");
    SimpleChoiceDialog.showChoiceDialog(getSupportFragmentManager(),
        "favListBrowser",
        "请选择分享方式",
        "分享图片",
        "分享10s录屏");
  }

  /**
   * Index 1 takes the picture path and index 2 opens the recording tip dialog; any other index
   * does nothing. When a video is showing, a frame is first grabbed into shotImage, so the
   * container snapshot is taken while that frame is on screen.
   */
  @Override
  public void onChoice(String tag, int index) {
    if (index == 1) {
      if (backgroundView.isVideoVisible()) {
        backgroundView.takeScreenshot(this::showShotImage);
      } else {
        shareScreenshot();
      }
      return;
    }
    if (index == 2) {
      new LNRecordVideoTipDialog().show(getSupportFragmentManager(), "LNRecordVideoTipDialog");
    }
  }

  /**
   * The 16 ms delay gives the image view about one frame to draw the bitmap before the container
   * is converted. If setting the bitmap throws, the overlay is hidden again and nothing is shared.
   */
  private void showShotImage(Bitmap bitmap) {
    try {
      shotImage.setVisibility(View.VISIBLE);
      shotImage.setImageBitmap(bitmap);
      getHandler().postDelayed(this::shareShotAndHide, 16L);
    } catch (Exception e) {
      e.printStackTrace();
      shotImage.setVisibility(View.GONE);
    }
  }

  private void shareShotAndHide() {
    shareScreenshot();
    shotImage.setVisibility(View.GONE);
  }

  /**
   * An empty path from Convert2PicUtil means the conversion failed, and the share screen is not
   * opened.
   */
  private void shareScreenshot() {
    String path = new Convert2PicUtil(this, 1).convertToPicWithVisualView(container);
    if (!TextUtils.isEmpty(path)) {
      LNFavShareImageActivity.start3(this, path);
    }
  }

  /**
   * Finishes the activity when the intent is missing, the extra is empty, parsing fails or the id
   * is 0. For example, an extra of {"id":0} parses but closes the screen without a fetch.
   */
  private void readIntentFavourite() {
    Intent intent = getIntent();
    if (intent == null) {
      finish();
      return;
    }
    String favStr = intent.getStringExtra("FavouriteType");
    if (TextUtils.isEmpty(favStr)) {
      finish();
      return;
    }
    try {
      favourite = getGson().fromJson(favStr, FavouriteType.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (favourite == null || favourite.getId() == 0) {
      finish();
      return;
    }
    fetchFavourite();
  }

  /**
   * The subscription joins the base activity's disposables, and ioToMain brings both callbacks to
   * the main thread. It is also called again when an update event arrives.
   */
  private void fetchFavourite() {
    getDisposables()
        .add(getApiService().getFavorite(favourite.getId())
            .compose(RxSchedulers2.ioToMain())
            .subscribe(this::onFavouriteLoaded, this::onFavouriteLoadFailed));
  }

  /**
   * A null envelope or null data closes the screen. Otherwise the data is cast to FavouriteType
   * and replaces the intent copy.
   */
  private void onFavouriteLoaded(BaseJsonType type) throws Exception {
    if (type == null || type.getData() == null) {
      finish();
      return;
    }
    favourite = (FavouriteType) type.getData();
    bindFavourite(favourite);
  }

  private void onFavouriteLoadFailed(Throwable t) throws Exception {
    finish();
  }

  /**
   * The share button is shown even when validation fails. In that case only the ticker is hidden
   * and no observer is attached, which also makes openEditor do nothing.
   */
  private void bindFavourite(FavouriteType ft) {
    try {
      shareButton.setVisibility(View.VISIBLE);
      int mark = ft.getFontStyle();
      String bg = ft.getBg_url();
      String date = ft.getDateTime();
      String title = ft.getDescription();
      // fontStyle must lie in 1..4, and the background, date and description must all be
      // non-empty.
      if (mark > 4 || mark < 1 || TextUtils.isEmpty(bg) ||
          TextUtils.isEmpty(date) || TextUtils.isEmpty(title)) {
        tickerWidget.setVisibility(View.GONE);
        return;
      }
      tickerWidget.setVisibility(View.VISIBLE);
      backgroundView.setVisibility(View.VISIBLE);
      backgroundView.setSource(bg);
      // Maps the 1-based style onto the enum order; fontStyle 3 selects MarkStyle.values()[2].
      MarkStyle style = MarkStyle.values()[(mark - 1)];
      tickerWidget.showTickerTime(style, date, ft.getDateType(), ft.getType());
      tickerWidget.showDateTitle(title, true);
      // Read from the field rather than ft; for the only caller both are the same object.
      int type = favourite.getType();
      int dateType = favourite.getDateType();
      Calendar ca = LNDateUtils.getCalendar(date);
      // For solar dates, type 50 repeats weekly by day of week, 51 monthly by day of month and 53
      // yearly by month and day; any other type shows the dotted date. Calendar.MONTH is
      // zero-based, so a March date passes 2. Date types other than 0 and 1 leave the date line
      // untouched.
      if (dateType == 0) {
        int day = ca.get(Calendar.DAY_OF_MONTH);
        switch (type) {
          case 50:
            int week = ca.get(Calendar.DAY_OF_WEEK);
            String perWeek = LNDateUtils.getDefaultPerWeek(week);
            tickerWidget.showDateTime(perWeek);
            break;
          case 51:
            String perMonth = LNDateUtils.getDefaultPerMonth(day);
            tickerWidget.showDateTime(perMonth);
            break;
          case 53:
            int month = ca.get(Calendar.MONTH);
            String perYear = LNDateUtils.getDefaultPerYear(month, day);
            tickerWidget.showDateTime(perYear);
            break;
          default:
            tickerWidget.showDotTime(date);
            break;
        }
      } else if (dateType == 1) {
        // Lunar dates are converted from the same Calendar before choosing the repeat text.
        LunarCalendar lca = new LunarCalendar(ca);
        switch (type) {
          case 50:
            String perWeek = LNDateUtils.getDefaultPerWeekLunar(lca);
            tickerWidget.showDateTime(perWeek);
            break;
          case 51:
            String perMonth = LNDateUtils.getDefaultPerMonthLunar(lca);
            tickerWidget.showDateTime(perMonth);
            break;
          case 53:
            String perYear = LNDateUtils.getDefaultPerYearLunar(lca);
            tickerWidget.showDateTime(perYear);
            break;
          default:
            String perDay = LNDateUtils.getDefaultDateLunar(lca);
            tickerWidget.showDateTime(perDay);
            break;
        }
      }
      // Attached only after a complete bind, so the widget gets ticks only for valid data.
      getObservable().addObserver(tickerWidget.getTickerTimeWidget());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Leaving the foreground stops and deletes any recording in progress and removes all pending
   * handler callbacks, including the timeout.
   */
  @Override
  protected void onPause() {
    super.onPause();
    discardRecording();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an accepted consent starts recording; a refusal does nothing.
    if (requestCode == REQUEST_CODE_PROJECTION) {
      if (RESULT_OK == resultCode) {
        try {
          startRecordService(resultCode, data);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // NOTE: delegate the permission handling to generated method
    LNFavListBrowserPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @OnPermissionDenied(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
  public void onStoragePermissionDenied() {
    ToastHelper.show("未打开应用的存储权限");
  }

  /**
   * BIND_AUTO_CREATE creates the service if needed. Recording starts only once the connection
   * delivers the binder, using the consent result captured by the anonymous connection.
   */
  private void startRecordService(int resultCode, Intent data) {
    try {
      ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          startRecording(resultCode, data, service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
          ToastHelper.show("录屏失败");
        }
      };
      bindService(new Intent(this, RecordScreenService.class), connection, BIND_AUTO_CREATE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The file is named by the current time inside the album folder. getRealMetrics gives the full
   * display size for the recorder. The timeout and the progress bar share the same 11 * 1000 =
   * 11000 ms duration, so the bar fills as recording ends.
   */
  private void startRecording(int resultCode, Intent data, IBinder iBinder) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        String fileName = System.currentTimeMillis() + ".mp4";
        videoPath = ImageUtils.getLovenoteAlbumPath() + fileName;
        recordService = ((RecordScreenService.RecordScreenBinder) iBinder).getRecordScreenService();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int dpi = metrics.densityDpi;
        recordService.setConfig(videoPath, width, height, dpi);
        // Built from the consent result that onActivityResult passed through the binding.
        MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        recordService.setMediaProject(mediaProjection);
        recordService.startRecord();
        getHandler().postDelayed(this::onRecordTimeout, 11 * 1000);
        progressView.startProgress(11 * 1000);
      }
    } catch (Exception e) {
      e.printStackTrace();
      ToastHelper.show("录屏失败");
    }
  }

  private void onRecordTimeout() {
    finishRecording();
  }

  /**
   * The path is copied and cleared before starting the preview. Opening the preview pauses this
   * screen, and discardRecording then finds an empty path, so the handed-off file is not deleted.
   * An empty or missing file opens no preview.
   */
  private void finishRecording() {
    try {
      progressView.stopProgress();
      if (recordService != null) {
        recordService.stopRecord();
      }
      File videoFile = new File(videoPath);
      if (videoFile.exists() && videoFile.length() > 0) {
        String copyPath = videoPath;
        videoPath = "";
        ImageUtils.scanVideoFile(copyPath);
        Intent it = new Intent(this, LNFavRecordPreviewActivity.class);
        it.putExtra("video_key", copyPath);
        startActivity(it);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    videoPath = "";
  }

  /**
   * The failure toast appears only when the service still reports running, that is, when recording
   * is cut short. The partial file is then deleted.
   */
  private void discardRecording() {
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
   * Ticking and playback resume together here. Their counterparts run in onStop rather than
   * onPause, so they continue while the screen is only partly hidden.
   */
  @Override
  protected void onResume() {
    super.onResume();
    getObservable().start();
    backgroundView.resumePlayback();
  }

  @Override
  protected void onStop() {
    super.onStop();
    getObservable().stop();
    backgroundView.pausePlayback();
  }

  /**
   * Builds the custom action bar with the edit icon on the right and always shows the menu.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    BackableActionBar actionBar = new BackableActionBar(this);
    actionBar.setCenterTitleText("纪念日");
    actionBar.setRightIcon(R.drawable.common_btn_update, this::onEditClicked);
    actionBar.updateColors(0.0);
    actionBar.attachToActionBar();
    return true;
  }

  private void onEditClicked(View view) {
    EventTracker.INSTANCE.track("7_anniversary_edit");
    openEditor();
  }

  /**
   * A CancelEvent reloads the favourite, for instance after it is edited elsewhere; priority 15
   * orders this subscriber among other subscribers of the same event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, priority = 15)
  public void onLNFavUpdateEvent(CancelEvent event) {
    try {
      fetchFavourite();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A HintEvent closes this screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, priority = 15)
  public void onLNFavDeleteEvent(HintEvent event) {
    try {
      finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Unregisters from the bus and releases the player and the ticker.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      EventBus.getDefault().unregister(this);
      backgroundView.releasePlayer();
      if (observable != null) {
        observable.destroy();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens the editor only when the ticker is visible, that is, when the last bind passed
   * validation.
   */
  private void openEditor() {
    try {
      if (tickerWidget.getVisibility() == View.VISIBLE) {
        LNFavCreateActivity.startEdit(this, getGson().toJson(favourite));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setupImmersionBar() {
    getImmersionBar()
        .statusBarDarkFont(true, 0.2f)
        .transparentStatusBar()
        .fitsSystemWindows(true)
        .init();
  }

  /**
   * Reached through the permission helper once storage access is granted; the consent screen's
   * result returns to onActivityResult.
   */
  @NeedsPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
  public void startScreenCapture() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (projectionManager != null) {
          startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CODE_PROJECTION);
        }
      } catch (Exception e) {
        e.printStackTrace();
        ToastHelper.show("录屏失败");
      }
    }
  }

  /**
   * Called when the recording tip dialog is confirmed. Versions below Lollipop get a toast instead
   * of a permission request.
   */
  @Override
  public void onConfirm() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      LNFavListBrowserPermissions.startScreenCaptureWithPermissionCheck(this);
    } else {
      ToastHelper.show("手机系统版本过低，不支持录屏");
    }
  }

  /**
   * Cancelling the recording tip dialog needs no action.
   */
  @Override
  public void onCancel() {
  }

}
