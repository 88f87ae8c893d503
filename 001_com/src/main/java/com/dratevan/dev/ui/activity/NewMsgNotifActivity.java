/*
 * Shows four notification toggles: receive messages, show chat info, sound and vibration. They are
 * backed by the NotifySet taken from the stored user settings and by the lover settings'
 * show_chatinfo. Each tap flips 0/1 flags, with the receive switch cascading to the other three,
 * writes both setting objects to UserPreferences at once and redraws the switches. Only when the
 * screen is destroyed are the user and lover settings uploaded and a SettingsChangedEvent posted.
 * The help line at the bottom opens a push help page built from the environment host.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.SettingsChangedEvent;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.bean.LoverSetting;
import com.dratevan.dev.net.body.UserRequest;
import com.dratevan.dev.net.modular.LoverModular;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.ShowChatInfo;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.BaseCheckedTextView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.face.FaceConversionUtil;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * 消息通知设置页 - 新
 */
public class NewMsgNotifActivity extends BaseSwipeActivity implements HasUserInjection {

    @Inject
    UserPreferences settingManager;
    /**
     * Despite its name this only returns the injected UserPreferences; every settings read and
     * write on this screen goes through it.
     */
    public UserPreferences onAlbumReset() {
        return settingManager;
    }
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }

    BaseCheckedTextView receiveMsgSwitch,showChatInfoSwitch,msgSoundSwitch,msgVibrationSwitch;
    private UserModular.UserSettingInfo userSettingInfo;
    /**
     * The TaNotify object taken once in initViews; clicks change its flags and write it back into
     * userSettingInfo.
     */
    private UserModular.UserSettingInfo.NotifySet notifySet;
    /**
     * Read in initViews and used in onDestroy as the target of the user settings upload.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmsgnotif_activity);
        initViews();
        TextView push_help = (TextView)findViewById(R.id.push_help);
        // The URL sits inside a {url:...,text:...} token that getExpressionString receives with
        // the view's text size rounded to an int; the whole TextView opens the URL on tap.
        String host = LoveNoteApiClient.lovenoteURLMakerOther.getEnvHost();
        String url  = host+"/static/help/push.html";
        String text = "若接收消息仍有疑问，您可以点此查看{url:"+url+",text:更多帮助}";
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(this, text,
            Math.round(push_help.getTextSize()));

        push_help.setText(spannableString);
        push_help.setOnClickListener(view -> openHelpPage(url, view));
    }

    private void openHelpPage(String url, View view) {
        new UrlUtils().openUrl(url, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitleText("新消息通知");
        backableActionBar.render();

        return false;
    }

    /**
     * Uploads start and SettingsChangedEvent is posted before super.onDestroy, each time this
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        uploadSettings(userId);
        EventBus.getDefault().post(new SettingsChangedEvent());
        super.onDestroy();
    }

    private void initViews() {
        userSettingInfo = onAlbumReset().getUserSettings();
        userId = onAlbumReset().userId();
        notifySet = userSettingInfo.getTaNotify();

        receiveMsgSwitch = (BaseCheckedTextView) findViewById(R.id.receive_new_msg_set);
        receiveMsgSwitch.setOnClickListener(this);

        showChatInfoSwitch = (BaseCheckedTextView) findViewById(R.id.notify_show_chat_info_set);
        showChatInfoSwitch.setOnClickListener(this);

        msgSoundSwitch = (BaseCheckedTextView) findViewById(R.id.msg_sound_set);
        msgSoundSwitch.setOnClickListener(this);

        msgVibrationSwitch = (BaseCheckedTextView) findViewById(R.id.msg_vibration_set);
        msgVibrationSwitch.setOnClickListener(this);


        updateSwitches(userSettingInfo.getTaNotify());
    }

    /**
     * A flag of 1 shows the switch as on; any other value shows it off.
     */
    private void updateSwitches(UserModular.UserSettingInfo.NotifySet notifySetParm) {
        receiveMsgSwitch.setChecked(notifySetParm.getNotify() == 1);
        showChatInfoSwitch.setChecked(notifySetParm.getChat_info() == 1);
        msgSoundSwitch.setChecked(notifySet.getNotify_sound() == 1);
        msgVibrationSwitch.setChecked(notifySet.getNotify_vib() == 1);
    }

    /**
     * Each branch reads the switch's checked state as the current value and writes the opposite,
     * checked becoming 0 and unchecked 1; preferences are updated at once, while the server only
     * gets the values in onDestroy.
     */
    @Override
    public void onClick(@NotNull View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.msg_sound_set) {
            if (msgSoundSwitch.isChecked()) {
                notifySet.setNotify_sound(0);
            } else {
                // Turning sound on also sets notify to 1, so enabling a sub-option re-enables
                // receiving, and the vibration branch does the same; turning either off leaves
                // notify as it is.
                notifySet.setNotify(1);
                notifySet.setNotify_sound(1);
            }
            userSettingInfo.setTaNotify(notifySet);
            onAlbumReset().setUserSettings(userSettingInfo);
            updateSwitches(notifySet);


        } else if (id == R.id.msg_vibration_set) {
            if (msgVibrationSwitch.isChecked()) {
                notifySet.setNotify_vib(0);
            } else {
                notifySet.setNotify(1);
                notifySet.setNotify_vib(1);
            }
            userSettingInfo.setTaNotify(notifySet);
            onAlbumReset().setUserSettings(userSettingInfo);
            updateSwitches(notifySet);


        } else if (id == R.id.notify_show_chat_info_set) {

            LoverModular.LoverSettingInfo loverSettingInfo = onAlbumReset().getLoverSettings();
            ShowChatInfo chatInfo = loverSettingInfo.getShow_chatinfo();
            // A lover setting with no show_chatinfo gets a fresh ShowChatInfo, which is stored
            // back below.
            if (null == chatInfo) {
                chatInfo = new ShowChatInfo();
            }
            if (showChatInfoSwitch.isChecked()) {
                notifySet.setChat_info(0);

                // Gender 1 writes the male flag, any other value the female flag; turning chat
                // info off sets that flag true and turning it on sets it false, so the flag is
                // always the inverse of the new chat_info.
                if (onAlbumReset().userGender() == 1) {
                    chatInfo.setMale(true);
                } else {
                    chatInfo.setFemale(true);
                }
            } else {
                notifySet.setChat_info(1);
                notifySet.setNotify(1);
                if (onAlbumReset().userGender() == 1) {
                    chatInfo.setMale(false);
                } else {
                    chatInfo.setFemale(false);
                }
            }
            userSettingInfo.setTaNotify(notifySet);
            onAlbumReset().setUserSettings(userSettingInfo);
            loverSettingInfo.setShow_chatinfo(chatInfo);
            onAlbumReset().setLoverSettings(loverSettingInfo);
            updateSwitches(notifySet);


        } else if (id == R.id.receive_new_msg_set) {
            LoverModular.LoverSettingInfo loverSettingInfo = onAlbumReset().getLoverSettings();
            ShowChatInfo chatInfo = loverSettingInfo.getShow_chatinfo();
            if (null == chatInfo) {
                chatInfo = new ShowChatInfo();
            }
            // The lover's show_chatinfo flag follows chat_info the same way as in the chat info branch.
            if (onAlbumReset().userGender() == 1) {
                chatInfo.setMale(receiveMsgSwitch.isChecked());
            } else {
                chatInfo.setFemale(receiveMsgSwitch.isChecked());
            }
            loverSettingInfo.setShow_chatinfo(chatInfo);
            onAlbumReset().setLoverSettings(loverSettingInfo);
            // Turning the master switch off clears all four flags, and turning it on sets all four
            // to 1, so sub-options the user had turned off come back on.
            if (receiveMsgSwitch.isChecked()) {
                notifySet.setNotify(0);
                notifySet.setNotify_vib(0);
                notifySet.setChat_info(0);
                notifySet.setNotify_sound(0);
            } else {
                notifySet.setNotify(1);
                notifySet.setChat_info(1);
                notifySet.setNotify_sound(1);
                notifySet.setNotify_vib(1);
            }
            userSettingInfo.setTaNotify(notifySet);
            onAlbumReset().setUserSettings(userSettingInfo);
            updateSwitches(notifySet);
        }
    }

    /**
     * Sends the user and lover settings as two independent requests. Neither waits for the other,
     * and only the user request has a success handler. They run on after the screen is gone, so
     * they are not among its disposables.
     */
    private void uploadSettings(int userId) {
        UserRequest.UserSettings userSettings = new UserRequest.UserSettings();
        // generateSetting gets the application context here but the activity in the lover call
        // below.
        userSettings.setSettings(userSettingInfo.generateSetting(App.getInstance()));

        // Sent for the id read in initViews; on success onSettingsSaved writes userSettingInfo to
        // preferences again.
        getApiService()
            .putUserSetting(userId, userSettings)
            .compose(RxSchedulers2.applySchedulers())
            .subscribeWith(RxActions.of(this::onSettingsSaved));

        // save love setting
        int loverId = onAlbumReset().loverId();
        LoverModular.LoverSettingInfo loverSettingInfo = onAlbumReset().getLoverSettings();
        String setting = loverSettingInfo.generateSetting(this);
        MyLog.e("-----" + ">" + setting);
        LoverSetting loverSetting = new LoverSetting();
        loverSetting.setSettings(setting);
        // The lover settings go to putLoverSetting with type "declaration" and the couple's id.
        loverSetting.setType("declaration");
        getApiService().putLoverSetting(loverId, loverSetting)
            .compose(RxSchedulers2.applySchedulers())
            .subscribeWith(new RxActions());
    }

    private void onSettingsSaved(BaseRequest info) throws Exception {
        onAlbumReset().setUserSettings(userSettingInfo);
    }
}
