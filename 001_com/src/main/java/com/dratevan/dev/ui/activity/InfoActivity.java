/*
 * Shows and edits a couple's shared profile: both nicknames, both birthdays, both avatars, the
 * date the pair fell in love and a declaration text. initData draws every view from the stored
 * preferences. It runs at creation, again after refreshProfile's fetch, and again after most
 * successful edits. Each edit starts in onClick and opens a text editor, a date picker or an
 * avatar picker. The result comes back through onActivityResult or the date callback and is sent
 * to the API service. Only after the server accepts it is it saved, posted on EventBus and
 * confirmed with a toast.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.core.UploadResourceTask;
import com.dratevan.dev.core.Uploadable;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.FellLoveTimeChangeEvent;
import com.dratevan.dev.event.LoveDeclareChangeEvent;
import com.dratevan.dev.event.NicknameChangeEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.bean.LoverSetting;
import com.dratevan.dev.net.body.LoverRequest;
import com.dratevan.dev.net.body.UserRequest;
import com.dratevan.dev.net.modular.LoverModular;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.AvatarType;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rx.EmptyObserver;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareFrom;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformAdapter;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity itself is the click listener for every row, so the row layouts registered in
 * initView are all handled by onClick.
 */
public class InfoActivity extends BaseSwipeActivity implements HasUserInjection {

    /**
     * Status codes passed through showLoveTimeDialog to loveTimeCallBack; 1 sends a birthday to
     * the user API, and any other value sends the love date to the lover API.
     */
    public static final int STATUS_BiRTHDAY = 1;
    public static final int STATUS_LOVETIME = 2;
    /**
     * Placeholder text shown when a nickname is empty; showNickNameDialog recognises it and clears
     * it so the editor does not start with the hint as content.
     */
    public static final String NICKNAMEHINT = "设置昵称";
    public static final String BIRTHDAYEHINT = "设置生日";
    /**
     * A stored birthday equal to this value is treated as unset: the hint is shown and the picker
     * opens at the 1990-01-01 default instead.
     */
    public static final String Birthday19000101 = "1900-01-01";
    public static final String Birthday19900101 = "1990-01-01";

    /**
     * Filled by InfoActivity_MembersInjector; both injected fields must be package-visible for
     * that to work.
     */
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiServiceV2;
    @Inject
    UserPreferences userPreferences;

    private TextView mTextViewLoveTime, mTextViewName, mTextViewBirthday, mTextViewTaName, mTextViewTaBirthday, mTextViewLoveDeclare;
    private ImageView mImageViewIc, mImageViewTaIc;
    /**
     * Id of the person whose avatar is being changed; set in onClick before the picker opens and
     * read only when the upload finishes, so the async result goes to the right person.
     */
    private int mUserId;
    /**
     * Shared between showLoveTimeDialog, which seeds it from the current value, and
     * loveTimeCallBack, which overwrites its date with the picked one.
     */
    private Calendar timeCalendar;

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public LoveNoteApiClient.LoveNoteApiService getApiServiceV2() {
        return apiServiceV2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_activity);
        initView();
        initData();
        // The views first show the cached values from initData; refreshProfile then fetches the
        // profile and redraws when it arrives.
        refreshProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("我们");
        InfoActivity activity = this;
        // Inviting needs a preferred account to put in the message; without one the user is sent
        // to complete their info instead.
        backableActionBar.setRightText("邀请另一半", v -> {
            String account = getUserPreferences().preferedAccount();
            if (TextUtils.isEmpty(account)) {
                ThirdPlatformAdapter.notifyInfoPerfect(activity, 2);
                return;
            }

            String url = getString(R.string.shape_reg_url);
            String proposalText1 = "亲爱的我刚下载了“恋爱记”" +
                    "，我们可以用它记录我们的恋爱时光。现在只要我们一起连续登录21天，就" +
                    "可以将恋爱记录免费印成书～我们共同的账号是";
            String proposalText2 = "，密码你自己猜。恋爱记下载地址>";
            String proposalText = proposalText1 + account + proposalText2 + url;

            ShareContent.TextContent text = new ShareContent.TextContent(proposalText);
            ShareHelper.share(this, ShareFrom.INVITE, text, Platform.allPlatformsForInvite());
        });
        backableActionBar.render();

        // Returning false tells Android not to show an options menu, because the bar is drawn by
        // BackableActionBar instead.
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    private void initView() {
        findViewById(R.id.ourinfo_love_time_layout).setOnClickListener(this);
        findViewById(R.id.ourinfo_ic_layout).setOnClickListener(this);
        findViewById(R.id.ourinfo_name_layout).setOnClickListener(this);
        findViewById(R.id.ourinfo_birthday_layout).setOnClickListener(this);
        findViewById(R.id.ourinfo_ta_ic_layout).setOnClickListener(this);
        findViewById(R.id.ourinfo_ta_name_layout).setOnClickListener(this);
        findViewById(R.id.ourinfo_ta_birthday_layout).setOnClickListener(this);
        findViewById(R.id.ourinfo_lovedeclare_layout).setOnClickListener(this);

        mTextViewLoveTime = findViewById(R.id.ourinfo_love_time_tv);
        mImageViewIc = findViewById(R.id.ourinfo_ic_iv);
        mTextViewName = findViewById(R.id.ourinfo_name_tv);
        mTextViewBirthday = findViewById(R.id.ourinfo_birthday_tv);
        mImageViewTaIc = findViewById(R.id.ourinfo_ta_ic_iv);
        mTextViewTaName = findViewById(R.id.ourinfo_ta_name_tv);
        mTextViewTaBirthday = findViewById(R.id.ourinfo_ta_birthday_tv);
        mTextViewLoveDeclare = findViewById(R.id.ourinfo_lovedeclare_text);
    }

    private void initData() {
        String userNickName = userPreferences.userNickname();
        if (TextUtils.isEmpty(userNickName)) {
            mTextViewName.setText(NICKNAMEHINT);
        } else {
            mTextViewName.setText(userNickName);
        }
        String otherNickName = userPreferences.otherNickname();
        if (TextUtils.isEmpty(otherNickName)) {
            mTextViewTaName.setText(NICKNAMEHINT);
        } else {
            mTextViewTaName.setText(otherNickName);
        }
        // When no love date is stored, the text view keeps whatever the layout set.
        if (userPreferences.getLoverInfo().getFell_in_love_date() != null) {
            String loveTime = userPreferences.getLoverInfo().getFell_in_love_date();
            mTextViewLoveTime.setText(loveTime);
        }
        String userBirtey = userPreferences.getUserInfo().getBirthday();
        // An empty birthday or the 1900-01-01 value both count as unset and show the hint.
        if (StringUtil.isEmpty(userBirtey) || userBirtey.equals(Birthday19000101)) {
            mTextViewBirthday.setText(BIRTHDAYEHINT);
        } else {
            mTextViewBirthday.setText(userBirtey);
        }
        String userOther = userPreferences.getOtherInfo().getBirthday();
        if (StringUtil.isEmpty(userOther) || userOther.equals(Birthday19000101)) {
            mTextViewTaBirthday.setText(BIRTHDAYEHINT);
        } else {
            mTextViewTaBirthday.setText(userOther);
        }

        //默认头像
        AppPreferences appPreferences = App.getInstance().getPreferences();
        final String userPic = appPreferences.userAvatarUrl();
        int placeholderResId = appPreferences.userDefaultHead();
        if (StringUtil.isNotEmpty(userPic)) {
            LovenoteImageLoader.loadImage(this, userPic, mImageViewIc)
                    .placeholderResId(placeholderResId)
                    .load();
        } else {
            mImageViewIc.setImageResource(placeholderResId);
        }
        String otherPic = appPreferences.otherAvatarUrl();
        int placeHolder = appPreferences.otherDefaultHead();
        if (StringUtil.isNotEmpty(otherPic)) {
            LovenoteImageLoader.loadImage(this, otherPic, mImageViewTaIc)
                    .placeholderResId(placeHolder)
                    .load();
        } else {
            mImageViewTaIc.setImageResource(placeHolder);
        }

        String love_declare = userPreferences.getLoverSettings().getLove_declare();
        if (TextUtils.isEmpty(love_declare)) {
            mTextViewLoveDeclare.setText("");
        } else {
            mTextViewLoveDeclare.setText(love_declare);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are read fresh on every click so edits always target the currently stored user,
        // partner and lover.
        int userId = userPreferences.userId();
        int otherId = userPreferences.otherId();
        int loverId = userPreferences.loverId();

        switch (v.getId()) {
            case R.id.ourinfo_ic_layout:
                trackEvent("4_ourinfo_click_me_icon");
                mUserId = userId;
                changeAvatar();
                break;
            case R.id.ourinfo_name_layout:
                trackEvent("4_ourinfo_click_me_nick_name");
                showNickNameDialog(userId, mTextViewName.getText().toString());
                break;
            case R.id.ourinfo_ta_ic_layout:
                trackEvent("4_ourinfo_click_ta_icon");
                mUserId = otherId;
                changeAvatar();
                break;
            case R.id.ourinfo_ta_name_layout:
                trackEvent("4_ourinfo_click_ta_nick_name");
                showNickNameDialog(otherId, mTextViewTaName.getText().toString());
                break;
            case R.id.ourinfo_birthday_layout:
                trackEvent("4_ourinfo_click_me_birthday");
                String userBirthday = userPreferences.getUserInfo().getBirthday();
                // The picker needs a starting date, so an unset birthday opens at 1990-01-01
                // rather than at the 1900 value.
                showLoveTimeDialog(STATUS_BiRTHDAY, userId,
                        TextUtils.isEmpty(userBirthday) || userBirthday.equals(Birthday19000101) ?
                                Birthday19900101 : userBirthday);
                break;
            case R.id.ourinfo_ta_birthday_layout:
                trackEvent("4_ourinfo_click_ta_birthday");
                String otherBirthday = userPreferences.getOtherInfo().getBirthday();
                showLoveTimeDialog(STATUS_BiRTHDAY, otherId,
                        TextUtils.isEmpty(otherBirthday) || otherBirthday.equals(Birthday19000101) ?
                                Birthday19900101 : otherBirthday);
                break;
            case R.id.ourinfo_love_time_layout:
                // The -1 id is never used on this path, because putLoverRequest takes the lover id
                // from preferences.
                showLoveTimeDialog(STATUS_LOVETIME, -1, userPreferences.getLoverInfo().getFell_in_love_date());
                break;
            case R.id.ourinfo_lovedeclare_layout:
                trackEvent("4_ourinfo_click_lovedeclare");
                showLoveDeclareDialog(loverId, mTextViewLoveDeclare.getText().toString());
                break;
            default:
                break;
        }

        // The base class still gets the click after the row handling, for any views it handles
        // itself.
        super.onClick(v);
    }

    int resultCode = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and editors return no Intent, and every branch below reads from data.
        if (data == null) return;

        switch (requestCode) {
            case 233:
                // Only the first picked image is used; an empty selection leaves the avatar
                // unchanged.
                ImagePickerResult result = ImagePickerActivity.parseResult(data);
                if (result.getItems().size() > 0) {
                    changeAvatarWithImage(result.getItems().get(0).path());
                }
                break;
            case 234:
                String picPath = data.getStringExtra("hot_avatar");
                changeAvatarWithImage(picPath);
                break;
            case 600:
                // Result of the simple text editor. goThroughType and goThroughData echo the type
                // and the id string that showNickNameDialog or showLoveDeclareDialog passed in, so
                // Integer.valueOf turns the id back into a number.
                if (data.getExtras() != null && data.getExtras().containsKey("goThroughType")) {
                    String goThroughType = data.getStringExtra("goThroughType");
                    if (goThroughType.equals("nickname")) {
                        int userId = Integer.valueOf(data.getStringExtra("goThroughData"));
                        UserRequest.UserBody userBody = new UserRequest.UserBody();
                        userBody.setNickname(data.getStringExtra("content"));
                        putUserInfoRequest(userId, userBody);
                    } else if (goThroughType.equals("declare")) {
                        String declare = data.getStringExtra("content");
                        int loverId = Integer.valueOf(data.getStringExtra("goThroughData"));
                        // The cached settings object is changed in place and serialised by
                        // generateSetting. The serialised form is stored in preferences only after
                        // the server accepts it.
                        LoverModular.LoverSettingInfo settingInfo = userPreferences.getLoverSettings();
                        settingInfo.setLove_declare(declare);
                        final String generateSetting = settingInfo.generateSetting(this);

                        LoverSetting settings = new LoverSetting();
                        settings.setSettings(generateSetting);
                        settings.setType("declaration");
                        getDisposables().add(getApiServiceV2()
                                .putLoverSetting(loverId, settings)
                                .compose(Transformers.applyAPIHandlers())
                                .subscribe(loverSetting -> {
                                    userPreferences.getPreferences().setLoverSettingsInfo(generateSetting);
                                    initData();
                                    ToastHelper.showToast("修改成功");
                                    EventBus.getDefault().post(new LoveDeclareChangeEvent());
                                }, throwable -> {
                                    ToastHelper.showToast("修改失败");
                                }));
                    }
                }
                break;
        }
    }

    private void showNickNameDialog(int userId, String oldUserName) {
        // If the label still shows the hint, the editor starts empty rather than prefilled with
        // the hint text.
        String name = oldUserName.equals(NICKNAMEHINT) ? "" : oldUserName;
        ActivityFactory.callSimpleTextEditor(
                this,
                "nickname",
                String.valueOf(userId),
                "输入昵称",
                6,
                name);
    }

    private void showLoveTimeDialog(int status,
                                    int userId,
                                    String time) {
        timeCalendar = Calendar.getInstance();
        // The stored date string is parsed to seed the picker with the current value.
        Date date = DateProcess.getDateFromString(time);
        timeCalendar.setTime(date);

        // The picker library's dialog is tried first; if its constructor is missing at runtime
        // (NoSuchMethodError), the platform DatePickerDialog is used instead. Both report through
        // loveTimeCallBack.
        try {
            new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            loveTimeCallBack(status, userId, year, monthOfYear, dayOfMonth);
                        }
                    },
                    timeCalendar.get(Calendar.YEAR),
                    timeCalendar.get(Calendar.MONTH),
                    timeCalendar.get(Calendar.DATE)
            ).show();
        } catch (NoSuchMethodError e) {
            //noinspection deprecation
            new android.app.DatePickerDialog(this,
                    new android.app.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(android.widget.DatePicker datePicker,
                                              int year, int monthOfYear, int dayOfMonth) {
                            loveTimeCallBack(status, userId, year, monthOfYear, dayOfMonth);
                        }
                    },
                    timeCalendar.get(Calendar.YEAR),
                    timeCalendar.get(Calendar.MONTH),
                    timeCalendar.get(Calendar.DATE)
            ).show();
        }
    }

    private void loveTimeCallBack(int status,
                                  int uId,
                                  int year,
                                  int monthOfYear,
                                  int dayOfMonth) {
        // Calendar.set keeps the time of day already in timeCalendar and takes a zero-based month,
        // as both pickers supply. For example, picking March 5 gives monthOfYear 2.
        timeCalendar.set(year, monthOfYear, dayOfMonth);
        Calendar c = Calendar.getInstance();
        // Only dates before the current moment are accepted; a future pick shows a status-specific
        // toast and sends nothing.
        if (timeCalendar.before(c)) {
            String string = GlobalInfo.middleformat.format(timeCalendar.getTime());
            if (status == 1) {
                UserRequest.UserBody userBody = new UserRequest.UserBody();
                userBody.setBirthday(string);
                putUserInfoRequest(uId, userBody);
            } else {
                // Any status other than 1 goes here, so the love date is saved through the lover
                // endpoint rather than the user endpoint.
                putLoverRequest(string);
            }
        } else {
            String str = "时间设置错误";
            if (status == 2) {
                str = "相恋日期不能是未来哦";
            } else if (status == 1) {
                str = "出生日期不能是未来哦";
            }
            ToastHelper.showToast(str);
        }
    }

    public void putLoverRequest(final String time) {

        LoverRequest.LoverBody loverBody = new LoverRequest.LoverBody();
        loverBody.setFell_in_love_date(time);
        int lover_id = userPreferences.loverId();
        getDisposables().add(getApiServiceV2()
                .putLover(lover_id, loverBody)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(o -> {
                    // The lover info is updated locally only after the server accepts it; the
                    // label is set directly rather than through initData.
                    LoverType loverType = userPreferences.getLoverInfo();
                    loverType.setFell_in_love_date(time);
                    userPreferences.setLoverInfo(loverType);
                    mTextViewLoveTime.setText(time);
                    ToastHelper.showToast("修改成功");
                    EventBus.getDefault().post(new FellLoveTimeChangeEvent());
                }, throwable -> {
                    ToastHelper.showToast("修改失败");
                }));
    }

    private void changeAvatar() {
        ImageUtils.justGetNewAvatarPath(this, 236);
    }

    /**
     * An empty path is ignored. Otherwise the image is uploaded first, and the returned name and
     * size become the avatar fields of the user update.
     */
    private void changeAvatarWithImage(final String imagePath) {
        if (StringUtil.isNotEmpty(imagePath)) {
            Uploadable uploadable = Uploadable.Companion.ofImage(imagePath);

            getDisposables()
                    .add(new UploadResourceTask(this, uploadable, null)
                            .run()
                            .compose(Transformers.applySchedulers())
                            .subscribe(
                                    result -> {
                                        UserRequest.UserBody userBody = new UserRequest.UserBody();
                                        userBody.setAvatar_height(result.height());
                                        userBody.setAvatar_width(result.width());
                                        userBody.setAvatar_host("avatar-cdn.example");
                                        userBody.setAvatar_path(result.name());

                                        // 移到一个合适的地方去
                                        String name = FileHelper.getNameWithoutSuffix(result.name());
                                        FileHelper.copyFile(imagePath, GlobalInfo.avatarPath + name);

                                        // mUserId is read only now, after the upload, so it must
                                        // still hold the id chosen in onClick.
                                        putUserInfoRequest(mUserId, userBody);
                                    },
                                    e -> ToastHelper.showToast("头像修改失败")
                            )
                    );
        }
    }

    /**
     * uType holds a user id, not a type; saveInfo compares it with the stored user id to pick
     * whose record to update.
     */
    public void putUserInfoRequest(final int uType,
                                   final UserRequest.UserBody userBody) {

        getDisposables()
                .add(getApiServiceV2()
                        .putUserInfo(uType, userBody)
                        .compose(Transformers.applyAPIHandlers())
                        .subscribe(request -> {
                            ToastHelper.showToast("修改成功");
                            saveInfo(uType, userBody);
                            // NicknameChangeEvent is posted after every successful user update,
                            // including birthday and avatar changes.
                            EventBus.getDefault().post(new NicknameChangeEvent());
                        }, throwable -> {
                            ToastHelper.showToast("修改失败");
                        }));
    }

    private void showLoveDeclareDialog(int loverId, String oldDeclare) {
        String name = oldDeclare.equals("") ? "" : oldDeclare;
        ActivityFactory.callSimpleTextEditor(
                this,
                "declare",
                String.valueOf(loverId),
                "输入恋爱宣言",
                30,
                name);
    }

    /**
     * Only non-empty fields of the request overwrite the cached record, so a birthday-only update
     * leaves the nickname and avatar untouched. An avatar is rebuilt only when a host is present.
     * Any id that is not the current user's is treated as the partner.
     */
    public void saveInfo(int uType, UserRequest.UserBody userBody) {
        UserType type = uType == userPreferences.userId() ? userPreferences.getUserInfo() : userPreferences.getOtherInfo();
        if (!TextUtils.isEmpty(userBody.getNickname())) {
            type.setNickname(userBody.getNickname());
        }
        if (!TextUtils.isEmpty(userBody.getBirthday())) {
            type.setBirthday(userBody.getBirthday());
        }
        if (!TextUtils.isEmpty(userBody.getAvatar_host())) {
            AvatarType avatarType = new AvatarType();
            avatarType.setHost(userBody.getAvatar_host());
            avatarType.setPath(userBody.getAvatar_path());
            avatarType.setWidth(userBody.getAvatar_width());
            avatarType.setHeight(userBody.getAvatar_height());
            type.setAvatar(avatarType);
        }
        if (uType == userPreferences.userId()) {
            userPreferences.setUserInfo(type);
        } else {
            userPreferences.setOtherInfo(type);
        }

        // Redraws every view from the newly saved preferences.
        initData();
    }

    public void refreshProfile() {
        int userId = getUserPreferences().userId();
        int userGender = getUserPreferences().userGender();

        (new UserBusiness()).getUserProfile(userPreferences.getPreferences(), userId, userGender).subscribe(EmptyObserver.onNext(loginType -> {
            initData();
        }));
    }
}
