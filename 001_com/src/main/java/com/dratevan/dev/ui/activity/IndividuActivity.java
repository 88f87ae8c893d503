/*
 * Settings screen where the user toggles location display, two VIP-only switches and a passcode
 * lock, opens font settings, and applies a chat background chosen in an image picker. On creation
 * the cached user settings are read from PrefereInfo into mUserSettingInfo and mirrored into
 * checkable views. A toggle flips both the model field and its view, then putUserSettingInfo
 * uploads the whole settings object and, on success, writes it back to the preferences cache. The
 * two VIP-only switches then offer an app restart. Leaving the screen posts a FeedReloadEvent.
 */
package com.dratevan.dev.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CheckedTextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.event.FeedReloadEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.UserRequest;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.GuideHelper;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 设置页面
 */
public class IndividuActivity extends BaseSwipActivity {

    private BackableActionBar backableActionBar;
    private CheckedTextView isShowLocationCheckedTextView;
    /**
     * Checked means the matching setting is 0, which is the inverse of the location switch, where
     * checked means 1.
     */
    private CheckedTextView isCloseAiyaCheckedTextView;
    private CheckedTextView isCloseMallCheckedTextView;
    /**
     * Checked when the stored passcode is non-empty; after that it changes only through a
     * RESULT_OK return from the passcode screen.
     */
    private CheckedTextView mPwdCheck;

    /**
     * Shared mutable model: click handlers change it in place before upload, and the success
     * callback caches whatever it holds at that moment.
     */
    private UserModular.UserSettingInfo mUserSettingInfo;
    /**
     * Stays 0 when no logged-in user is cached, and that value is then used in every settings
     * upload.
     */
    private int mUserId;

    private boolean mReloadAlert = false;

    /**
     * Request code for the passcode screen, matched again in onActivityResult.
     */
    final int PwdCodeActivityCode = 0;
    /**
     * Result code for the image picker; its result is handled in onActivityResult as a chat
     * background.
     */
    public static final int MultiChooserImageCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_activity);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("个性化设置");
        backableActionBar.render();
        // Returning false keeps the system options menu hidden; the title comes from
        // BackableActionBar instead.
        return false;
    }


    @Override
    protected void onDestroy() {
        // Posted on every exit, whether or not anything changed, so subscribers reload their feed.
        EventBus.getDefault().post(new FeedReloadEvent());
        super.onDestroy();
    }

    private void init() {
        mPwdCheck = (CheckedTextView) findViewById(R.id.pwd_protect);
        mPwdCheck.setOnClickListener(this);
        // Must be loaded before initView, which reads mUserSettingInfo without a null check.
        mUserSettingInfo = PrefereInfo.getInstance(this).getUserSettingInfo();
        Log.v("LoveNote", mUserSettingInfo.toString());
        isShowLocationCheckedTextView = (CheckedTextView) findViewById(R.id.show_location);
        isShowLocationCheckedTextView.setOnClickListener(this);
        isCloseAiyaCheckedTextView = (CheckedTextView) findViewById(R.id.show_aiya);
        isCloseAiyaCheckedTextView.setOnClickListener(this);
        isCloseMallCheckedTextView = (CheckedTextView) findViewById(R.id.show_mall);
        isCloseMallCheckedTextView.setOnClickListener(this);
        // Every listener is this activity, so onClick tells the views apart by id.
        findViewById(R.id.set_font).setOnClickListener(this);

        initView();
    }


    private void initView() {

        if (PrefereInfo.getInstance(this).getMe() != null) {
            mUserId = PrefereInfo.getInstance(this).getMe().getId();
        }

        // Location is checked only for a stored value of exactly 1; any other value shows
        // unchecked.
        isShowLocationCheckedTextView.setChecked(mUserSettingInfo.getShow_location() == 1);

        //判断是否是VIP 是vip的话显示隐藏按钮状态不是vip则设为隐藏操作
        if (PrefereInfo.getInstance(this).getMe() != null && PrefereInfo.getInstance(this).getMe().is_vip()) {
            isCloseAiyaCheckedTextView.setChecked(mUserSettingInfo.getShow_aiya() == 0);
            isCloseMallCheckedTextView.setChecked(mUserSettingInfo.getShow_mall() == 0);

        } else {
            isCloseAiyaCheckedTextView.setChecked(false);
            isCloseMallCheckedTextView.setChecked(false);
        }
        mPwdCheck.setChecked(StringUtil.isNull(mUserSettingInfo.getPasscode()) ? false : true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_protect:
                HashMap<String, String> map = new HashMap<String, String>();
                // Gender 1 is reported as male, and any other value as female, in the analytics
                // event.
                if (PrefereInfo.getInstance().getMe().getGender() == 1) {
                    map.put("sex", "男");
                } else {
                    map.put("sex", "女");
                }
                this.setUmengEvent("6_setup_personal_lock", map);
                Intent intent = new Intent(this, PwdCodeActivity.class);
                // Passes the current lock state as the "lock" extra; the checkbox flips only when
                // that screen returns RESULT_OK.
                intent.putExtra("lock", mPwdCheck.isChecked());
                startActivityForResult(intent, PwdCodeActivityCode);
                break;
            case R.id.set_font:
                // When GuideHelper reports a first click, a rating prompt appears and the break
                // skips the font screen for this click. Either button opens the store page, and
                // the positive one also closes the dialog.
                if (GuideHelper.isFirstClickChangeFont(this)) {
                    DialogData dialogData = new DialogData("new_note_fraft");
                    String message = "为了让大家可以体验更多好看的字体，程序员哥哥熬夜好几天呢，给个好评犒劳一下吧！";
                    dialogData.setMessage(message);
                    dialogData.setmMsgAlign(1);
                    dialogData.setCancleble(true);
                    dialogData.setmConcleText("么么哒");
                    dialogData.setmConfirmText("给好评");
                    dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
                        @Override
                        public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                            appScore();
                            cancleDialogFragment();
                        }
                    });
                    dialogData.setDialogOnNegativeClick(new DialogData.DialogOnNegativeClick() {
                        @Override
                        public void onNegativeClick(HoloDialogFragment holoDialogFragment) {
                            appScore();
                        }
                    });
                    showDialogFragment(0, dialogData);
                    break;
                }
                setUmengEvent("5_find_click_font");
                Intent fontIntent = new Intent(this, FontManagerActivivity.class);
                this.startActivity(fontIntent);
                break;
            case R.id.show_location:

                // Only 0 and 1 are flipped; any other stored value is left as is, although the
                // view below still flips.
                if (mUserSettingInfo.getShow_location() == 0) {
                    mUserSettingInfo.setShow_location(1);
                } else if (mUserSettingInfo.getShow_location() == 1) {
                    mUserSettingInfo.setShow_location(0);
                }

                isShowLocationCheckedTextView.setChecked(isShowLocationCheckedTextView.isChecked() ? false : true);
                // false because a location change needs no restart prompt.
                putUserSettingInfo(mUserId, false);

                break;
            case R.id.show_aiya:
                // For non-VIP users neither model nor view changes; only the VIP dialog appears.
                if (PrefereInfo.getInstance(this).getMe().is_vip()) {
                    if (mUserSettingInfo.getShow_aiya() == 0) {
                        mUserSettingInfo.setShow_aiya(1);
                    } else if (mUserSettingInfo.getShow_aiya() == 1) {
                        mUserSettingInfo.setShow_aiya(0);
                    }
                    isCloseAiyaCheckedTextView.setChecked(isCloseAiyaCheckedTextView.isChecked() ? false : true);
                    // true so that a successful upload is followed by the restart prompt.
                    putUserSettingInfo(mUserId, true);
                } else {
                    showVIPAlert();
                }
                break;
            case R.id.show_mall:
                if (PrefereInfo.getInstance(this).getMe().is_vip()) {
                    if (mUserSettingInfo.getShow_mall() == 0) {
                        mUserSettingInfo.setShow_mall(1);
                    } else if (mUserSettingInfo.getShow_mall() == 1) {
                        mUserSettingInfo.setShow_mall(0);
                    }
                    isCloseMallCheckedTextView.setChecked(isCloseMallCheckedTextView.isChecked() ? false : true);
                    putUserSettingInfo(mUserId, true);
                } else {
                    showVIPAlert();
                }

                break;
        }
        super.onClick(v);
    }

    private void showVIPAlert() {
        DialogData dialogData = new DialogData("notifyInfoPerfect");
        dialogData.setmConfirmText("了解详情");
        dialogData.setMessage("开通会员后可即时查看对方所在位置（对方同意的前提下）");
        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                UrlHelper anyUriHelper = new UrlHelper();
                // The host is chosen by ExternalLinkMaker from the dev and online hosts;
                // VipIndexSuffix is appended to form the page opened in-app.
                ExternalLinkMaker linkMaker = new ExternalLinkMaker(LoveNoteApiClient.devHostOther,
                        LoveNoteApiClient.onlineHostOther);
                String url = linkMaker.getEnvHost() + LoveNoteApiClient.VipIndexSuffix;
                anyUriHelper.jumpActivity(url, IndividuActivity.this);
                holoAlertDialogFragment.dismiss();
            }
        });
        showDialogFragment(0, dialogData);
    }

    private void showRestartAlert() {
        DialogData dialogData = new DialogData("notifyInfoPerfect");
        dialogData.setmConfirmText("重启应用");
        dialogData.setmConcleText("暂时不要");

        dialogData.setMessage("自主关闭“社区”或”商城“后需要重启App才能生效");
        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                // The restart works by scheduling the app's launch intent through AlarmManager for
                // the current time, then killing the process, so the alarm starts a fresh process.
                Intent mStartActivity = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(
                                getBaseContext().getPackageName());
                PendingIntent mPendingIntent = PendingIntent.getActivity(IndividuActivity.this.getApplicationContext(),
                        0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager) IndividuActivity.this.getSystemService(Context.ALARM_SERVICE);
                // RTC, unlike RTC_WAKEUP, does not wake a sleeping device.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis(), mPendingIntent);
                // Ends the process right away; anything not yet saved is lost, so the restart only
                // follows a successful upload.
                System.exit(0);
            }
        });
        showDialogFragment(0, dialogData);
    }

    //到app market去评分
    public void appScore() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent intentScore = new Intent(Intent.ACTION_VIEW, uri);
        // Request code 1000 matches no case in onActivityResult, but a RESULT_OK return still
        // triggers a settings upload there.
        startActivityForResult(intentScore, 1000);
    }

    /**
     * 开关设置
     *
     * @param userId         userId
     * @param needShowRestart 是否需要显示重启按钮
     */
    private void putUserSettingInfo(final int userId, final boolean needShowRestart) {

        UserRequest.UserSettings userSettings = new UserRequest.UserSettings();
        // The request body is generated from the whole current model, not just the toggled field.
        userSettings.setSettings(mUserSettingInfo.generateSetting(AppData.getContext()));
        LoveNoteApiClient.getLoveNoteApiClient().putUserSetting(userId, userSettings, new Callback<BaseRequest>() {
            @Override
            public void success(BaseRequest baseRequest, Response response) {
                PrefereInfo prefereInfo = PrefereInfo.getInstance(AppData.getContext());
                // The cache is regenerated from mUserSettingInfo on success. On failure nothing
                // runs, so the in-memory model and views keep the toggle while the cache keeps the
                // old values.
                prefereInfo.setUserSettingInfo(mUserSettingInfo.generateSetting(AppData.getContext()));

                if (needShowRestart) {
                    showRestartAlert();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }




    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored entirely. After either case, or any other request code, the
        // settings are uploaded with no restart prompt, unless the image branch returned early.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PwdCodeActivityCode:
                    if (resultCode == RESULT_OK) {
                        mPwdCheck.setChecked(!mPwdCheck.isChecked());
                    }
                    break;
                case MultiChooserImageCode:
                    GlobalInfo globalInfo = GlobalInfo.getInstance(this);
                    // The chosen file name is appended directly to this path, so with "/bg/" and
                    // "a.jpg" the copy target is "/bg/a.jpg".
                    String savePath = globalInfo.chatBgPath;
                    File dir = new File(savePath);
                    MultiChooserImageItem multiChooserImageItem = getChangeChatBgFileName(data);
                    // A missing selection, or an empty file path or name, returns before anything
                    // is deleted or uploaded.
                    if (multiChooserImageItem == null || StringUtil.isNull(multiChooserImageItem.getFileName()) || StringUtil.isNull(multiChooserImageItem.getName())) {
                        return;
                    }
                    String filePaht = multiChooserImageItem.getFileName();
                    savePath += multiChooserImageItem.getName();
                    // The directory is emptied before the copy so that only the new background
                    // remains in it.
                    FileHelper.clearDirectory(dir);
                    FileHelper.copyFile(filePaht, savePath);
                    File file = new File(savePath);
                    // Success is judged only by the target file existing after the copy.
                    if (!file.exists()) {
                        ToastHelper.ShowToast("设置聊天背景失败");
                    } else {
                        ToastHelper.ShowToast("设置聊天背景成功");
                    }
                    break;
            }
            putUserSettingInfo(mUserId, false);
        }
    }

    /**
     * Reads the JSON-encoded list of picked images from the "MultiChooserImageItem" extra and
     * returns its first entry. A null intent or an empty list shows a toast and returns null,
     * which the caller checks.
     */
    private MultiChooserImageItem getChangeChatBgFileName(Intent data) {
        MultiChooserImageItem multiChooserImageItem = null;
        if (data == null) {
            ToastHelper.ShowToast("选择的图片不存在");
            return multiChooserImageItem;
        }
        String selectListString = data.getStringExtra("MultiChooserImageItem");
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds MultiChooserImageItem
        // objects rather than maps.
        ArrayList<MultiChooserImageItem> selectMultiChooserImageItemList =
                gson.fromJson(selectListString,
                        new TypeToken<ArrayList<MultiChooserImageItem>>() {
                        }.getType());
        if (selectMultiChooserImageItemList.size() == 0) {
            ToastHelper.ShowToast("选择的图片不存在");
        } else {
            multiChooserImageItem = selectMultiChooserImageItemList.get(0);
        }

        return multiChooserImageItem;
    }
}
