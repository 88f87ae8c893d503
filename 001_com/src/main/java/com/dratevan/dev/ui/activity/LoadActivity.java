/*
 * Splash screen that decides where the app goes at launch, and can show a cached startup ad with a
 * skip countdown. onResume either shows the passcode lock fragment or runs prepareGoNext followed
 * by BackGroundTask; dismissing the lock runs the same pair. prepareGoNext reads the ad
 * description, from this session's server response or from preferences, shows the cached image if
 * it has not expired, and starts a per-second countdown. BackGroundTask does startup work,
 * refreshes the ad cache from the server and sleeps for the ad time or 2 seconds. It then calls
 * prepareGoNext again and navigates directly when there is no ad. Every way out goes through
 * goNextActivity, which opens the guide, login or main page and then finishes this activity.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.dratevan.dev.App;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseAsyncTask;
import com.dratevan.dev.helper.AlarmHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.AdImageCallBack;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.GuideHelper;
import com.dratevan.dev.util.MemoryData;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.PrefsHelper;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.database.DraftDateBaseMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fields are shared between the UI thread, the countdown timer's thread (which touches them only
 * through runOnUiThread) and BackGroundTask's worker thread, which reads hasAdPic and AdTime.
 */
public class LoadActivity extends BaseActivity {

    private boolean isClickAdImage = false;

    private TextView text;
    private TextView textinfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Intent intent = getIntent();
        String action = intent.getScheme();
        Uri uri = intent.getData();
        if (uri != null) {

            // A launch carrying a data URI keeps its full string in url, which is later handed to
            // the main page as its target; otherwise url stays null.
            url = intent.getDataString();

        }

        initView();

        // The push SDK is initialised with the application context rather than this activity.
        PushManager.getInstance().initialize(this.getApplicationContext());
    }

    private Handler mHandler = new Handler();

    private void initView() {

        setContentView(R.layout.activity_load);

        text = (TextView) this.findViewById(R.id.text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the countdown first stops a later tick from also calling
                // goNextActivity after this skip.
                timer.cancel();
                goNextActivity(url);

            }
        });

        textinfo = (TextView) this.findViewById(R.id.textinfo);
        textinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The ad-link label does nothing until prepareGoNext has read a non-empty link
                // from the ad data; unlike the image tap, it is not gated on login.
                if (StringUtil.isNotNull(imageToWebUrl)) {
                    timer.cancel();
                    isClickAdImage = true;
                    goNextActivity(imageToWebUrl);
                }

            }
        });

    }
    private String url;

    /**
     * Routes by precedence: the first-launch guide, then the login page if not logged in, else the
     * main page with gourl (the launch url or the ad link). The activity finishes 200 ms later on
     * the main handler, not immediately.
     */
    private void goNextActivity(String gourl) {
        /**
         * 是否需要显示开始引导页
         */
        if (GuideHelper.isShowStartGuide(LoadActivity.this)) {
            // The stored lover record may be absent, so its update count is reset to 0 only when
            // it exists, before the guide opens.
            if (PrefereInfo.getInstance(LoadActivity.this).getmLover() != null) {
                PrefereInfo.getInstance(LoadActivity.this).getmLover().setUpdate_count(0);
            }
            ActivityFactory.goGuidePage(LoadActivity.this);
        } else {
            if (!PrefereInfo.getInstance().isLogin()) {
                ActivityFactory.goLoginAndRegisterPage(LoadActivity.this, true);
            } else {
                ActivityFactory.goMainPage(LoadActivity.this, gourl, true);
            }
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                LoadActivity.this.finish();
            }
        }, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 601 resumes the normal route with the launch url once the started activity
        // returns, whatever its result code.
        if (requestCode == 601) {
            goNextActivity(url);
        }
    }


    @Override
    protected void onResume() {

        onSuperResume();

        // Three cases. With no passcode set, the flags are marked and loading starts. With a
        // passcode but the app already active and the screen on, loading starts without asking
        // again. Otherwise the lock fragment is shown and loading waits for its dismiss callback.
        if (StringUtil.isNull(PrefereInfo.getInstance().getUserSettingInfo().getPasscode())) {
            App.isActive = true;
            App.isScreenOff = false;
            prepareGoNext();
            new BackGroundTask().execute(PrefereInfo.getInstance().isLogin());
        } else if (App.isActive && !App.isScreenOff) {
            prepareGoNext();
            new BackGroundTask().execute(PrefereInfo.getInstance().isLogin());
        } else {
            App.isActive = true;
            App.isScreenOff = false;
            if (!StringUtil.isNull(PrefereInfo.getInstance().getUserSettingInfo().getPasscode())) {
                LockFragment lockFragment = LockFragment.getInstance();
                lockFragment.setDismissCallBack(dismissCallBack);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The fragment comes from LockFragment.getInstance, so it may already be attached:
                // show re-displays it, add attaches it under the tag lockFragment.
                // commitAllowingStateLoss lets the commit go ahead even after state has been
                // saved.
                if (lockFragment.isAdded()) {
                    ft.show(lockFragment).commitAllowingStateLoss();
                } else {
                    ft.add(lockFragment, "lockFragment").commitAllowingStateLoss();
                }
            }
        }

    }


    /**
     * Once the lock is dismissed, this starts the same prepareGoNext and BackGroundTask pair that
     * the unlocked branches of onResume use.
     */
    LockFragment.DismissCallBack dismissCallBack = new LockFragment.DismissCallBack() {

        @Override
        public void onDismissCallBack() {
            prepareGoNext();
            new BackGroundTask().execute(PrefereInfo.getInstance().isLogin());

        }
    };

    /**
     * AdTime, in milliseconds, is how long BackGroundTask sleeps when an ad shows. recLen is the
     * on-screen countdown in seconds and does not follow AdTime. For example, with duration 3 the
     * worker sleeps 3000 ms, while the countdown still needs recLen ticks to reach 0.
     */
    private final int DefaultAdTime = 6 * 1000;
    private int AdTime = DefaultAdTime;
    private int recLen = 6;

    /**
     * Created up front so the skip handlers can call cancel even before any countdown has started.
     */
    Timer timer = new Timer();

    /**
     * Can run twice per launch: from onResume or the lock dismissal, and again from onPostExecute.
     * The second run prefers startUpJson from the fresh server response over the saved adImage1
     * preference.
     */
    protected void prepareGoNext() {
        try {
            final ImageView imageViewBg = (ImageView) this.findViewById(R.id.load_bg);
            String json;
            if (startUpJson != null) {
                json = startUpJson;
            } else {
                json = PrefsHelper.getStringPref(LoadActivity.this, "adImage1");
            }
            MyLog.d("LoadActivity initView json:" + json);
            if (null != json && !"".equals(json)) {
                AdImageCallBack.Startup adImageCallBack = new Gson().fromJson(json, AdImageCallBack.Startup.class);
                MyLog.d("LoadActivity initView adImageCallBack:" + adImageCallBack);
                // The cache file name is the MD5 of the image URL without the resize query, the
                // same name BackGroundTask writes to.
                String fileName = UtilMethod.getMD5Str(adImageCallBack.getImage());
                long expires = adImageCallBack.getExpires();
                String fileFolder = GlobalInfo.imagePath;
                File file = new File(fileFolder + fileName);
                // expires is in seconds, so the millisecond clock is divided by 1000. The ad shows
                // only when expires is later than now and the file is already on disk.
                long currentTime = System.currentTimeMillis() / 1000;

                if (expires > currentTime && file.exists()) {
                    hasAdPic = true;
                    // A duration of 0 or less keeps the previous AdTime; duration 4 gives an
                    // AdTime of 4000 ms for the worker's sleep.
                    if (adImageCallBack.getDuration() > 0) {
                        AdTime = adImageCallBack.getDuration() * 1000;
                    }
                    ImageLoader.getInstance().displayImage("file://" + fileFolder + fileName, imageViewBg, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                            // Each tick switches to the UI thread, decrements recLen and shows it.
                            // Starting from 6, with a 1 s delay and period, the labels read 5 down
                            // to 0, and the sixth tick, about 6 s after the image loads,
                            // navigates. isFirstGoNext keeps any later tick from navigating again.
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            recLen--;
                                            text.setText(recLen + " 跳过");
                                            text.setVisibility(View.VISIBLE);
                                            textinfo.setVisibility(View.VISIBLE);
                                            if (recLen <= 0 && isFirstGoNext) {
                                                timer.cancel();
                                                goNextActivity(url);
                                                isFirstGoNext = false;
                                            }
                                        }
                                    });
                                }
                            };
                            // A cancelled java.util.Timer cannot schedule again, so the old timer
                            // is cancelled and replaced, and a second image load restarts the
                            // ticking on a fresh timer.
                            timer.cancel();
                            timer = new Timer();
                            timer.schedule(task, 1000, 1000);// 1s后启动任务，每1s执行一次
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });

                    // The link is stored whether or not the image load later succeeds, so the text
                    // link works as soon as this runs.
                    imageToWebUrl = adImageCallBack.getUrl();
                    imageViewBg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The image opens the ad link only for logged-in users, and its
                            // listener is then removed so that a second tap cannot navigate again.
                            if (StringUtil.isNotNull(imageToWebUrl) && PrefereInfo.getInstance().isLogin()) {
                                timer.cancel();
                                isClickAdImage = true;
                                goNextActivity(imageToWebUrl);
                                imageViewBg.setOnClickListener(null);
                            }

                        }
                    });
                } else {
                    hasAdPic = false;
                }
            } else {
                hasAdPic = false;
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while showing the image is treated as no ad, so BackGroundTask
            // waits 2 seconds and onPostExecute navigates.
            e.printStackTrace();
            hasAdPic = false;
        }
    }

    /**
     * Set by prepareGoNext on the UI thread before BackGroundTask starts. Read by the worker to
     * choose its sleep, and by onPostExecute to decide whether to navigate directly.
     */
    private boolean hasAdPic = false;

    @Override
    protected void onRestart() {

        onSuperRestart();
    }


    boolean isFirstGoNext = true;
    private String imageToWebUrl;
    private boolean isFirstLoadPicSuccess = false;
    /**
     * JSON for this session's ad; stays null until the startup callback succeeds with a non-empty
     * image URL.
     */
    private String startUpJson = null;

    /**
     * The Boolean argument is the login state at launch. User-specific warm-up runs only when it
     * is true, and the value is returned unchanged to onPostExecute.
     */
    public class BackGroundTask extends BaseAsyncTask<Boolean, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Boolean... params) {

            GlobalInfo.getInstance(LoadActivity.this);
            AlarmHelper.setWakeUpAlarm(LoadActivity.this);
            if (params[0]) {
                PrefereInfo.getInstance(LoadActivity.this).setMeHead(LoadActivity.this);
                PrefereInfo.getInstance(LoadActivity.this).setOtherHead(LoadActivity.this);
                DraftDateBaseMethod.castPostNoteToDraft(LoadActivity.this);
                MemoryData.reInit();
            }
            // The startup request's callback refreshes the stored ad description for later
            // launches; the empty failure handler leaves the saved preference as it was.
            LoveNoteApiClient.getLoveNoteApiClient().startup(new retrofit.Callback<BaseJsonType<AdImageCallBack>>() {
                @Override
                public void success(BaseJsonType<AdImageCallBack> adImageCallBackBaseJsonType, Response response) {
                    final String json = new Gson().toJson(adImageCallBackBaseJsonType.getData().getStartup());
                    String url = adImageCallBackBaseJsonType.getData().getStartup().getImage();
                    /**
                     * imageView2/2/w/720：限定宽度为 720
                     * format/webp：图片格式转成 webp
                     */
                    final String newUrl = url + "?imageView2/2/w/720/format/webp";
                    MyLog.d("LoadActivity url:" + url);
                    if (null != url && !"".equals(url)) {
                        startUpJson = json;
                        // Hashing url rather than the resized URL keeps the file name equal to the
                        // one prepareGoNext computes from getImage.
                        String fileName = UtilMethod.getMD5Str(url);
                        String fileFolder = GlobalInfo.imagePath;
                        File file = new File(fileFolder + fileName);
                        // When the file is missing, the preference is saved only in the download
                        // callback. onCompleted receives any error in e and saves in either case,
                        // and prepareGoNext still checks that the file exists.
                        if (!file.exists()) {
                            ((Builders.Any.B) Ion.with(AppData.getContext()).
                                    load(newUrl)).write(file)
                                    .setCallback(new FutureCallback<File>() {
                                        @Override
                                        public void onCompleted(Exception e, File result) {
                                            MyLog.d("LoadActivity onCompleted fileName:" + json);
                                            PrefsHelper.savePref(LoadActivity.this, "adImage1", json);
                                            isFirstLoadPicSuccess = true;
                                        }
                                    });

                        } else {
                            PrefsHelper.savePref(LoadActivity.this, "adImage1", json);
                            isFirstLoadPicSuccess = true;
                        }

                    } else {
                        // An empty image URL clears the saved ad, so later launches show none.
                        PrefsHelper.removePref(LoadActivity.this, "adImage1");
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

            try {
                // 无广告时只停留 2 秒
                if (hasAdPic) {
                    // This sleep is what holds the splash on screen. hasAdPic and AdTime were set
                    // by prepareGoNext before this task was executed.
                    Thread.sleep(AdTime);
                } else {
                    Thread.sleep(2000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(Boolean isLover) {
            super.onPostExecute(isLover);
            // Re-reads the ad now that the server response may have filled startUpJson; with an
            // ad, navigation is left to the countdown or a tap.
            prepareGoNext();
            if (!hasAdPic) {
                goNextActivity(url);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


}
