/*
 * Screen for choosing either the user's own birthday or the partner's, as a solar or lunar date,
 * and saving it. onCreate binds the views, loads the stored birthday from UserPreferences and
 * opens the date picker shortly afterwards. Picker confirmations update the local birthday and
 * birthdayType, and the confirm button checks them and sends them to the server. After a
 * successful save the same preferences entry is updated and the activity finishes with RESULT_OK
 * and the new values.
 */
package com.dratevan.dev.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.UserRequest;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.DateSwitchPickerFragment;
import com.dratevan.dev.util.LNDateUtils;
import com.dratevan.dev.util2.RxSchedulers2;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

/**
 * The EXTRA_ constants are both the input flag read by isSelfBirthday and the keys of the result
 * Intent.
 */
public class BirthdaySettingActivity extends BaseActivity implements HasUserInjection, DateSwitchPickerFragment.OnDateSwitchConfirmListener {

    private static final String DEFAULT_KEY = "";

    public static final String EXTRA_IS_SELF = "isMe";
    public static final String EXTRA_BIRTHDAY = "birthday";
    public static final String EXTRA_BIRTHDAY_TYPE = "birthdayType";

    public static final int REQUEST_CODE = 9999;

    /**
     * The original values are kept only so onConfirmClicked can reject a save that changes
     * nothing.
     */
    private String originalBirthday;
    private int originalType;
    private String birthday;
    private int birthdayType;

    private TextView birthdayView;
    private TextView confirmButton;

    @Inject
    UserPreferences userRepository;

    public UserPreferences onAlbumReset() {
        return userRepository;
    }

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    public LoveNoteApiClient.LoveNoteApiService getApiService() { return apiService; }

    private UserType user;

    /**
     * Callers get the outcome in onActivityResult under the request code they pass here.
     */
    public static void start4(Activity activity, int requestCode, boolean isSelf){
        Intent intent = new Intent(activity , BirthdaySettingActivity.class);
        intent.putExtra(EXTRA_IS_SELF, isSelf);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_setting);
        bindViews();
        loadUser();
        openPickerDelayed();
    }

    private boolean isSelfBirthday(){
        Intent intent = getIntent();
        // Defaults to the user's own birthday when there is no Intent or no flag.
        return intent != null ? intent.getBooleanExtra(EXTRA_IS_SELF, true) : true;
    }

    private void loadUser(){
        // isSelfBirthday decides which stored profile is read, and finishWithResult writes back to
        // that same profile.
        user = isSelfBirthday() ? userRepository.getUserInfo2() : userRepository.getOtherInfo();
        String birthdayLoad = user.getBirthday();
        if(TextUtils.isEmpty(birthdayLoad) || DEFAULT_KEY.equals(birthdayLoad)){
            birthdayLoad = DEFAULT_KEY;
            originalBirthday = birthdayLoad;
            originalType = 0;
            birthday = birthdayLoad;
            birthdayType = 0;
        }else{
            originalBirthday = birthdayLoad;
            originalType = user.getBirthday_type();
            birthday = originalBirthday;
            birthdayType = originalType;
        }
        refreshBirthdayText();
    }

    private void refreshBirthdayText(){
        // type 1 is a lunar birthday
        if(birthdayType == 1){
            String birthdayLoad = formatLunarBirthday(birthday);
            birthdayView.setText(birthdayLoad);
        }else{
            birthdayView.setText(birthday);
        }
    }

    private String formatLunarBirthday(String birthdayText){
        Calendar calendar = LNDateUtils.getCalendarWithoutHourMin(birthdayText);
        com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar lunarCalendar = new com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar(calendar);
        return LNDateUtils.getNormalDateLunarWithoutHourMin(lunarCalendar);
    }

    private void openPickerDelayed(){
        // Opens the picker 100 ms after onCreate instead of during it, so the activity is already
        // shown when the picker appears.
        birthdayView.postDelayed(this::openDatePicker, 100L);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar bar = new BackableActionBar(this);
        bar.setCenterTitleText(isSelfBirthday() ? "设置我的生日" : "设置对方生日");
        bar.restoreDefaultStyle();
        // Returning false leaves the menu empty; the title bar is built as a custom action bar
        // whose title depends on whose birthday is edited.
        return false;
    }

    private void bindViews(){

        birthdayView = (TextView) findViewById(R.id.birthday_time_tv);
        confirmButton = (TextView) findViewById(R.id.birthday_time_confirm_btn);

        confirmButton.setBackgroundResource(R.drawable.ln_fav_create_save_background);

        birthdayView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        birthdayView.setTextColor(getResources().getColor(SkinHelper.getThemeColor()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthday_time_confirm_btn: {
                onConfirmClicked();
                break;
            }
            case R.id.birthday_time_tv: {
                openDatePicker();
                break;
            }
        }
    }

    private void openDatePicker(){
        // The view stays disabled for 300 ms so that a quick second tap cannot open a second
        // picker.
        birthdayView.setEnabled(false);

        // The picker takes a date-time string, so midnight is appended, e.g. "1995-06-01" becomes
        // "1995-06-01 00:00".
        DateSwitchPickerFragment.show(this, birthday + " 00:00", birthdayType == 1, true, true);
        birthdayView.postDelayed(this::enableBirthdayView, 300L);
    }

    private void enableBirthdayView(){
        birthdayView.setEnabled(true);
    }

    private void onConfirmClicked(){

        // Checks run in order: a date after the current time is refused, then an unchanged date
        // and type is refused. For example, the same date switched from solar to lunar differs in
        // type and is saved.
        Date compareTo = LNDateUtils.getDate("yyyy-MM-dd", birthday);

        if(compareTo.compareTo(new Date()) > 0){
            ToastHelper.show("出生日期不能是未来哦");
        }else if(originalType == birthdayType && originalBirthday.equals(birthday)){
            ToastHelper.show("出生日期未做修改哦");
        }else{
            saveBirthday();
        }
    }

    private void saveBirthday(){
        UserRequest.UserBody userBody = new UserRequest.UserBody();
        userBody.setBirthday(birthday);
        userBody.setBirthday_type(birthdayType);

        // The request is added to the activity's disposables and runs on the schedulers from
        // applySchedulers; the result goes to onSaveSuccess or onSaveError.
        getDisposables().add(getApiService().putUserInfo(user.getId(), userBody).compose(RxSchedulers2.applySchedulers()).subscribe(this::onSaveSuccess, BirthdaySettingActivity::onSaveError));
    }

    private void onSaveSuccess(BaseRequest model) throws Exception {
        ToastHelper.show("");
        finishWithResult();
    }

    private static void onSaveError(Throwable e) throws Exception {
        ToastHelper.show("");
    }

    /**
     * The local cache is updated only after the server accepts the change.
     */
    private void finishWithResult(){
        user.setBirthday(birthday);
        user.setBirthday_type(birthdayType);

        if(isSelfBirthday()){
            userRepository.setUserInfo(user);
        }else{
            userRepository.setOtherInfo(user);
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_IS_SELF, isSelfBirthday());
        intent.putExtra(EXTRA_BIRTHDAY, birthday);
        intent.putExtra(EXTRA_BIRTHDAY_TYPE, birthdayType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onConfirm(String time, boolean isLunar, String selectedTime) {
        try {
            // Keeps only the date part, e.g. "1995-06-01 00:00" gives "1995-06-01"; exceptions are
            // caught and printed.
            birthday = selectedTime.split(" ")[0];
            birthdayType = isLunar ? 1 : 0;
            refreshBirthdayText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
