/*
 * Shows and edits the couple's shared profile: the love date, each partner's nickname, birthday
 * and avatar, and the love declaration, all read from stored preferences. onCreate binds the
 * views, paints the stored values with refreshProfile, then calls loadUserProfile, which fetches
 * the profile through UserBusiness and repaints when it arrives. Row clicks open editor or picker
 * screens, and onActivityResult routes each request code either to a direct label update or to a
 * network call (putUserInfo or putLoverSetting). On success that call writes the change back to
 * the store, repaints with refreshProfile and posts an EventBus event. avatarTargetUserId
 * remembers which partner an avatar pick is for across the picker and upload round trip, and every
 * subscription is added to getDisposables().
 */
package com.dratevan.dev.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.bean.BindStatus;
import com.dratevan.dev.bean.SingleUserInfo;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.core.UploadResourceTask;
import com.dratevan.dev.core.UploadedImage;
import com.dratevan.dev.core.Uploadable;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.DeclareChangedEvent;
import com.dratevan.dev.event.UserInfoUpdatedEvent;
import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.bean.LoverSetting;
import com.dratevan.dev.net.body.UserRequest;
import com.dratevan.dev.net.modular.LoverModular;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.AvatarType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareFrom;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.start.login.LNBindCodeActivity;
import com.dratevan.dev.ui.thirdplatform.ThirdAccountBinder;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.LNDateUtils;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import javax.inject.Inject;

/**
 *
 * 恋爱时间，名字 换头像
 *
 * */
public class InfoActivity extends BaseSwipeActivity implements HasUserInjection {

    /**
     * Injected user store that supplies the ids, nicknames, birthdays, lover info and lover
     * settings; this screen both reads it and writes changes back into it.
     */
    @Inject
    UserPreferences infoStore;

    /**
     * Injected app settings, read here only by onCreateOptionsMenu to choose the invite action.
     */
    @Inject
    AppPreferences settingStore;

    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }

    /**
     * Service behind the putUserInfo and putLoverSetting calls, always reached through
     * getApiService().
     */
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    private TextView loveTimeText;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView birthdayText;


    private ImageView taAvatarImage;
    private TextView taNameText;
    private TextView taBirthdayText;

    private TextView declareText;


    /**
     * User id that the next uploaded avatar is saved for. It is set when either avatar row is
     * clicked and read in saveAvatarInfo once the upload finishes, so it always holds the row
     * clicked last.
     */
    private int avatarTargetUserId;
    /**
     * Own avatar URL currently shown, or one of two fixed image URLs when none is stored;
     * showAvatarPicker hands it to the picker so the picker always has an image to offer.
     */
    private String avatarUrl;
    private String taAvatarUrl;



    /**
     * Shown when a nickname is empty. openNicknameEditor maps it back to an empty string, so the
     * placeholder text is never sent as a real name.
     */
    public static final String NICKNAME_PLACEHOLDER = "设置昵称";
    public static final String BIRTHDAY_PLACEHOLDER = "设置生日";
    /**
     * Stored birthday value that is shown exactly like an empty birthday, as the placeholder.
     */
    public static final String EMPTY_BIRTHDAY = "1900-01-01";  //生日未设置置空

    /**
     * Request code for LoveTimeSettingActivity; the chosen date comes back under EXTRA_LOVE_DATE.
     */
    public static final int REQUEST_LOVE_TIME = 22222;

    /**
     * Extra key shared with LoveTimeSettingActivity, which puts the new love date under it.
     */
    public static final String EXTRA_LOVE_DATE = "2";

    public UserPreferences getUserPreferences () {
        return infoStore;
    }


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_activity);
        // bindViews must run first because it assigns the view fields that refreshProfile writes
        // to. refreshProfile then shows stored data at once, and loadUserProfile repaints again
        // after the fetch.
        bindViews();
        refreshProfile();
        loadUserProfile();
    }

    @Override public boolean onCreateOptionsMenu (Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar actionBarHelper = new BackableActionBar(this); //创建默认的ActionBar
        actionBarHelper.setCenterTitleText("我们");
        // In single mode the invite opens the bind-code screen, but only while the user is not
        // bound. Otherwise the invite shares a code, and only when the showInvite flag equals 1.
        if (settingStore.isSingle()) {
            final SingleUserInfo userSingle = settingStore.getSingleUserInfo();
            // Counts as unpaired when no single-user info is stored or its status is anything
            // other than BIND.
            final boolean isPaired = userSingle != null && userSingle.getSingleUserStatus() == BindStatus.BIND.getValue();
            if (!isPaired) {
                //如果用户未配对，就需要配对了
                actionBarHelper.setRightText("邀请另一半", this::openBindCode);
            }
        } else {
            if (PrefereInfo.showInvite.getValue() == 1) {
                //包含邀请
                actionBarHelper.setRightText("邀请另一半", this::shareInvite);
            }
        }
        actionBarHelper.restoreDefaultStyle();
        // Returns false so no options menu is shown; the actions live in the custom action bar
        // instead.
        return false;
    }

    private void openBindCode (View v) {
        LNBindCodeActivity.start(this, false, true);
    }

    private void shareInvite (View v) {
        // The preferred account serves as the invite code. With none, the bind-phone dialog is
        // shown instead of sharing.
        String code = getUserPreferences().preferedAccount();
        if (TextUtils.isEmpty(code)) {
            //如果是空的
            ThirdAccountBinder.showBindPhoneDialog(this, 2);
        } else {
            //有邀请码
            ShareContent content = new ShareContent.TextContent(GlobalInfo.invitationText(code));
            ShareHelper.share(this, ShareFrom.INVITE, content, Platform.allPlatformsForInvite());
        }
    }

    /**
     * Every row uses this activity as its click listener, and onClick dispatches on the view id.
     */
    private void bindViews() {
        (findViewById(R.id.ourinfo_love_time_layout)).setOnClickListener(this);
        (findViewById(R.id.ourinfo_ic_layout)).setOnClickListener(this);
        (findViewById(R.id.ourinfo_name_layout)).setOnClickListener(this);
        (findViewById(R.id.ourinfo_birthday_layout)).setOnClickListener(this);

        (findViewById(R.id.ourinfo_ta_ic_layout)).setOnClickListener(this);
        (findViewById(R.id.ourinfo_ta_name_layout)).setOnClickListener(this);
        (findViewById(R.id.ourinfo_ta_birthday_layout)).setOnClickListener(this);

        (findViewById(R.id.ourinfo_lovedeclare_layout)).setOnClickListener(this);

        loveTimeText = (TextView) findViewById(R.id.ourinfo_love_time_tv);
        avatarImage = (ImageView) findViewById(R.id.ourinfo_ic_iv);
        nameText =(TextView) findViewById(R.id.ourinfo_name_tv);
        birthdayText =(TextView) findViewById(R.id.ourinfo_birthday_tv);

        taAvatarImage = (ImageView) findViewById(R.id.ourinfo_ta_ic_iv);
        taNameText = (TextView) findViewById(R.id.ourinfo_ta_name_tv);
        taBirthdayText = (TextView) findViewById(R.id.ourinfo_ta_birthday_tv);

        declareText = (TextView) findViewById(R.id.ourinfo_lovedeclare_text);
    }

    /**
     * Repaints every field from stored values only, with no network call. That is why it can be
     * called after each local update, after the profile load and after a birthday result without
     * new data.
     */
    private void refreshProfile() {
        //显示用户自己的信息
        String userName = infoStore.userNickname();
        if (TextUtils.isEmpty(userName)) {
            nameText.setText(NICKNAME_PLACEHOLDER);
        } else {
            nameText.setText(userName);
        }

        //这里获取对方的昵称
        String otherName = infoStore.otherNickname();
        if (TextUtils.isEmpty(otherName)) {
            taNameText.setText(NICKNAME_PLACEHOLDER);
        } else {
            taNameText.setText(otherName);
        }


        //显示相恋时间
        if (infoStore.getLoverInfo().getFell_in_love_date() != null) {
            String loveTime = infoStore.getLoverInfo().getFell_in_love_date();
            loveTimeText.setText(loveTime);
        }

        {
            //显示自己的生日
            String birthday = infoStore.getUserInfo2().getBirthday();
            int birthdayType = infoStore.getUserInfo2().getBirthday_type();
            // Birthday type 1 is shown through formatLunarBirthday; any other type shows the
            // stored string unchanged. An empty value or 1900-01-01 shows the placeholder.
            if (StringUtil.isEmpty(birthday) || birthday.equals(EMPTY_BIRTHDAY)) {
                //显示设置生日
                birthdayText.setText(BIRTHDAY_PLACEHOLDER);
            } else if (birthdayType == 1) {
                //阴历日期
                birthdayText.setText(formatLunarBirthday(birthday));
            } else {
                birthdayText.setText(birthday);
            }


            //显示对方的生日
            birthday = infoStore.getOtherInfo().getBirthday();
            birthdayType = infoStore.getOtherInfo().getBirthday_type();
            if (StringUtil.isEmpty(birthday) || birthday.equals(EMPTY_BIRTHDAY)) {
                //显示设置生日
                taBirthdayText.setText(BIRTHDAY_PLACEHOLDER);
            } else if (birthdayType == 1) {
                //阴历日期
                taBirthdayText.setText(formatLunarBirthday(birthday));
            } else {
                taBirthdayText.setText(birthday);
            }
        }

        {
            // Avatar URLs and default heads come from the app-wide persistence object, not from
            // the injected stores.
            AppPreferences pref = App.getInstance().getPersistence();
            String avatarUrl = pref.userAvatarUrl();
            int defaultAvatar = pref.userDefaultHead();

            //显示自己的头像
            if (StringUtil.isNotEmpty(avatarUrl)) {
                ImageLoader.load(this, avatarUrl, avatarImage).placeholder(defaultAvatar).start();
                this.avatarUrl = avatarUrl;
            } else {
                avatarImage.setImageResource(defaultAvatar);
                // With no stored URL, the default drawable is shown. One of two fixed URLs is then
                // recorded, chosen by whether that drawable is the boy head.
                if (defaultAvatar == R.drawable.default_head_boy) {
                    this.avatarUrl = "https://cdn3.app.example/manager_upload/101b5b34ec9e4053848aad387b1a72c3.png";
                } else {
                    this.avatarUrl = "https://cdn3.app.example/manager_upload/775b688ff7c04626a5d965fe6d82c04d.png";
                }
            }

            //显示对方的头像
            avatarUrl = pref.otherAvatarUrl();
            defaultAvatar = pref.otherDefaultHead();

            if (StringUtil.isNotEmpty(avatarUrl)) {
                ImageLoader.load(this, avatarUrl, taAvatarImage).placeholder(defaultAvatar).start();
                this.taAvatarUrl = avatarUrl;
            } else {
                taAvatarImage.setImageResource(defaultAvatar);

                if (defaultAvatar == R.drawable.default_head_boy) {
                    this.taAvatarUrl = "https://cdn3.app.example/manager_upload/101b5b34ec9e4053848aad387b1a72c3.png";
                } else {
                    this.taAvatarUrl = "https://cdn3.app.example/manager_upload/775b688ff7c04626a5d965fe6d82c04d.png";
                }
            }
        }

        {
            //爱的宣言
            String declare = infoStore.getLoverSettings().getLove_declare();
            // An empty declaration clears the label, so a removed declaration does not leave the
            // old text on screen.
            if (TextUtils.isEmpty(declare)) {
                declareText.setText("");
            } else {
                declareText.setText(declare);
            }
        }
    }

    @Override
    public void onClick (View v) {

        // The ids are read fresh on each click. The clicked row decides which id is passed on, so
        // one editor or picker serves both partners.
        int userId = infoStore.userId();
        int lovedId = infoStore.otherId();
        int coupleId = infoStore.loverId();

        switch (v.getId()) {
            case R.id.ourinfo_love_time_layout: {
                //设置爱情时间
                Intent intent = new Intent(InfoActivity.this, LoveTimeSettingActivity.class);
                startActivityForResult(intent, REQUEST_LOVE_TIME);
            }
            break;
            case R.id.ourinfo_ic_layout: {
                //更换头像
                trackEvent("4_ourinfo_click_me_icon");

                // Must be set before the picker opens, because the upload callback reads it later
                // to know whose avatar to update.
                avatarTargetUserId = userId;
                showAvatarPicker(avatarUrl);

            }
            break;
            case R.id.ourinfo_name_layout: {

                //更改昵称
                trackEvent("4_ourinfo_click_me_nick_name");

                // The current label is passed as the starting text. onActivityResult handles the
                // returned text under request code 600 with type nickname.
                openNicknameEditor(userId, nameText.getText().toString());
            }
            break;
            case R.id.ourinfo_birthday_layout: {

                //更改生日
                trackEvent("4_ourinfo_click_me_birthday");
                // Request code 9999 is matched in onActivityResult. The boolean marks the user's
                // own birthday, and the result's isMe extra picks which label to update.
                BirthdaySettingActivity.start4(this, 9999, true);
            }
            break;

            case R.id.ourinfo_ta_ic_layout: {

                //更换头像
                trackEvent("4_ourinfo_click_ta_icon");

                avatarTargetUserId = lovedId;
                showAvatarPicker(taAvatarUrl);

            }
            break;
            case R.id.ourinfo_ta_name_layout: {

                //更改昵称
                trackEvent("4_ourinfo_click_ta_nick_name");

                openNicknameEditor(lovedId, taNameText.getText().toString());
            }
            break;
            case R.id.ourinfo_ta_birthday_layout:
            {
                //更改生日
                trackEvent("4_ourinfo_click_ta_birthday");
                BirthdaySettingActivity.start4(this, 9999, false);
            }
            break;

            case R.id.ourinfo_lovedeclare_layout: {

                //爱的宣言
                trackEvent("4_ourinfo_click_lovedeclare");
                // Last case, so there is no break. Control falls to super.onClick like every other
                // click.
                openDeclareEditor(coupleId, declareText.getText().toString());
            }
        }

        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without data is ignored for every request code, including a RESULT_OK
        // birthday result that carries no data.
        if (data==null) return;
        switch (requestCode) {
            case REQUEST_LOVE_TIME:
                String loveDate = data.getStringExtra(EXTRA_LOVE_DATE);
                if (!TextUtils.isEmpty(loveDate)) {
                    loveTimeText.setText(loveDate);
                }
                break;
            case 600:
                // Text editor results carry goThroughType (which field was edited), goThroughData
                // (the user or couple id as a string) and content (the new text).
                if (data.getExtras() !=null && data.getExtras().containsKey("goThroughType")) {
                    String type = data.getStringExtra("goThroughType");
                    if (type.equals("nickname")) {
                        //昵称编辑成功
                        int userId = Integer.valueOf(data.getStringExtra("goThroughData"));
                        UserRequest.UserBody body = new UserRequest.UserBody();
                        body.setNickname(data.getStringExtra("content"));
                        updateUserInfo(userId, body);

                    } else if (type.equals("declare")) {
                        String newDeclare = data.getStringExtra("content");

                        int coupleId = Integer.valueOf(data.getStringExtra("goThroughData"));
                        {
                            // The declaration is set on the stored settings object, and the whole
                            // settings string is regenerated and sent with type declaration. The
                            // stored string itself is replaced only in onDeclareSaved, after the
                            // server accepts it.
                            LoverModular.LoverSettingInfo loverSettings = infoStore.getLoverSettings();
                            loverSettings.setLove_declare(newDeclare);
                            String newSettings = loverSettings.generateSetting(this);


                            LoverSetting s = new LoverSetting();
                            s.setSettings(newSettings);
                            s.setType("declaration");
                            //保存设置
                            getDisposables().add(getApiService().putLoverSetting(coupleId, s)
                                    .compose(RxSchedulers2.network())
                                    .subscribe(rsp->onDeclareSaved(newSettings, rsp),e->showSaveFailure(e)));
                        }
                    }
                }
                break;
                case 233:
                {
                    //选择图片成功
                    ImagePickerResult result = ImagePickerActivity.parseResult(data);
                    // Only the first picked item is uploaded; an empty selection does nothing.
                    if (result.getItems().size() > 0) {
                        String path = result.getItems().get(0).getPath();
                        uploadAvatar(path);
                    }
                    break;
                }
                case 234:
                {
                    //选择热门头像成功
                    String path = data.getStringExtra("hot_avatar");
                    uploadAvatar(path);
                    break;
                }
            case 9999:
            {
                // Only RESULT_OK is handled. A label is updated directly when a birthday and a
                // type other than -1 both came back; otherwise the whole profile is repainted from
                // the stores.
                if (resultCode == RESULT_OK) {
                    boolean isMe = data.getBooleanExtra("isMe", true);
                    String birthday = data.getStringExtra("birthday");
                    int birthdayType = data.getIntExtra("birthdayType", -1);
                    // Example: birthday 1995-03-02 with type 1 shows its lunar form on the chosen
                    // label. If the type extra is missing, it defaults to -1 and refreshProfile
                    // runs instead.
                    boolean isUpdate = !TextUtils.isEmpty(birthday) && birthdayType != -1;
                    if (isUpdate) {
                        if (isMe) {
                            String label;
                            if (birthdayType == 1) {
                                label = formatLunarBirthday(birthday);
                            } else {
                                label = birthday;
                            }
                            birthdayText.setText(label);
                        } else {
                            String label;
                            if (birthdayType == 1) {
                                label = formatLunarBirthday(birthday);
                            } else {
                                label = birthday;
                            }
                            taBirthdayText.setText(label);
                        }
                    } else {
                        refreshProfile();
                    }
                }
            }
            break;
        }
    }

    /**
     * Saves the same settings string that was sent, repaints the screen, then posts
     * DeclareChangedEvent for other subscribers.
     */
    private void onDeclareSaved(String newSettings, BaseRequest ps) throws Exception {
        //保存到本地
        infoStore.getPreferences().setLoverSettingsInfo(newSettings);
        refreshProfile();
        ToastHelper.show("修改成功");
        EventBus.getDefault().post(new DeclareChangedEvent());
    }

    /**
     * Failure handler for the declaration save; it only shows a toast, and the stored settings are
     * left as they were.
     */
    private static void showSaveFailure(Throwable e) throws Exception {
        ToastHelper.show("修改失败");
    }


    private String formatLunarBirthday(String birthday) {
        // Parses the stored date string to a Calendar without hour and minute, builds a
        // LunarCalendar from it and returns that calendar's formatted date.
        Calendar calendar = LNDateUtils.getCalendarWithoutHourMin(birthday);
        LunarCalendar lunar = new LunarCalendar(calendar);
        return LNDateUtils.getNormalDateLunarWithoutHourMin(lunar);
    }


    private void openNicknameEditor(int userId, String nickname) {
        if (nickname.equals(NICKNAME_PLACEHOLDER)) nickname = "";
        // Passes the target user id as a string; onActivityResult parses it back out of
        // goThroughData.
        PageNavigator.openSimpleTextEditor(this, "nickname", String.valueOf(userId),
                "输入昵称", 6,
                nickname);
    }


    private void showAvatarPicker (String avatarUrl) {
        // With no URL the plain new-avatar flow starts; otherwise the variant that also takes the
        // current URL is used. Both pass 236.
        if (TextUtils.isEmpty(avatarUrl)) {
            ImageUtils.justGetNewAvatarPath(this, 236);
        } else {
            ImageUtils.justGetNewAvatarPathWithCanDownload(this, 236, avatarUrl);
        }
    }

    /**
     * Empty paths are ignored. The upload runs with the upload schedulers; success hands the
     * uploaded image to saveAvatarInfo, and failure shows a toast.
     */
    private void uploadAvatar(String path) {
        if (StringUtil.isNotEmpty(path)) {
            Uploadable image = Uploadable.Companion.create(path);
            getDisposables().add(new UploadResourceTask(this, image, null).upload()
                    .compose(RxSchedulers2.upload())
                    .subscribe(this::saveAvatarInfo, InfoActivity::showAvatarError));
        }
    }

    /**
     * Sends the uploaded image's width, height and path, together with a fixed host, for the user
     * chosen when the avatar row was clicked.
     */
    private void saveAvatarInfo(UploadedImage image) throws Exception {
        //提交新头像信息
        UserRequest.UserBody body = new UserRequest.UserBody();
        body.setAvatar_height(image.getHeight());
        body.setAvatar_width(image.getWidth());
        body.setAvatar_host("app-cdn.app.example");
        body.setAvatar_path(image.getPath());
        updateUserInfo(avatarTargetUserId, body);
    }

    private static void showAvatarError(Throwable e) throws Exception {
        ToastHelper.show("头像修改失败");
    }

    /**
     * Success shows a toast, applies the body locally and posts UserInfoUpdatedEvent. Errors go to
     * ignoreError, so nothing changes and no message is shown.
     */
    public void updateUserInfo(int userId, UserRequest.UserBody body) {
        getDisposables().add(getApiService().putUserInfo(userId, body)
                .compose(RxSchedulers2.network())
                .subscribe(ps -> this.onUserInfoUpdated(userId, body, ps), InfoActivity::ignoreError));
    }

    private void onUserInfoUpdated(int userId, UserRequest.UserBody body, BaseRequest ps) throws Exception {
        ToastHelper.show("修改成功");
        applyUserInfoLocally(userId, body);
        EventBus.getDefault().post(new UserInfoUpdatedEvent());
    }

    private static void ignoreError(Throwable throwable) throws Exception {

    }


    private void openDeclareEditor(int coupleId, String declare) {
        // Starts the declaration editor with the couple id as goThroughData and the current label
        // as its starting text.
        if (declare.equals("")) declare = "";
        PageNavigator.openSimpleTextEditor(this, "declare", String.valueOf(coupleId),
                "输入恋爱宣言", 30,
                declare);
    }

    //将修改后的资料写入本地并刷新界面
    public void applyUserInfoLocally(int userId, UserRequest.UserBody userBody) {
        // Only non-empty body fields are copied, so a nickname-only body leaves the birthday and
        // avatar untouched, and a set avatar host replaces the whole avatar. Any id other than the
        // own id is treated as the partner.
        UserType targetUserInfo;
        if (userId == infoStore.userId()) {
            targetUserInfo = infoStore.getUserInfo2();
        } else {
            targetUserInfo = infoStore.getOtherInfo();
        }

        if (!TextUtils.isEmpty(userBody.getNickname())) {
            targetUserInfo.setNickname(userBody.getNickname());
        }

        if (!TextUtils.isEmpty(userBody.getBirthday())) {
            targetUserInfo.setBirthday(userBody.getBirthday());
        }

        if (!TextUtils.isEmpty(userBody.getAvatar_host())) {
            AvatarType newAvatar = new AvatarType();
            newAvatar.setHost(userBody.getAvatar_host());
            newAvatar.setPath(userBody.getAvatar_path());
            newAvatar.setWidth(userBody.getAvatar_width());
            newAvatar.setHeight(userBody.getAvatar_height());
            targetUserInfo.setAvatar(newAvatar);
        }

        // Writes the changed object back to the matching store entry, so the following
        // refreshProfile reads the new values.
        if (userId == infoStore.userId()) {
            infoStore.setUserInfo(targetUserInfo);
        } else {
            infoStore.setOtherInfo(targetUserInfo);
        }

        refreshProfile();
    }

    public void loadUserProfile() {
        int userId = getUserPreferences().userId();
        int userGender = getUserPreferences().userGender();
        UserBusiness userBusiness = new UserBusiness();
        // onProfileLoaded ignores the returned value and simply repaints from the stores. The
        // preferences object is handed to getUserProfile.
        getDisposables().add(userBusiness.getUserProfile(infoStore.getPreferences(), userId, userGender)
                .subscribeWith(RxActions.observer(this::onProfileLoaded)));
    }

    private void onProfileLoaded(BaseJsonType jt) throws Exception {
        refreshProfile();
    }
}
