/*
 * Collects the optional profile details asked for after sign-up (two nicknames, two birth dates
 * and a love date), posts them, and then leaves for the main page. Taps on rows go through
 * onClick. The date rows open a picker through showLoveTimeDialog, and loveTimeCallBack checks the
 * picked date and writes it into one of three TextViews. submit later reads those TextViews back
 * into the request body. A successful post reloads the user profile through UserBusiness, and
 * every exit goes through the overridden finish, which opens the main page and posts two
 * registration events.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.event.LoginAndRegLSuccessEvent;
import com.dratevan.dev.event.RegisterEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.NiceNameAndBirthdayBody;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util2.RxSchedulers2;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is itself the click listener for every row, the back text and the next button, so
 * all taps arrive in onClick.
 */
public class RegisterThirdActivity extends BaseActivity {

    EditText mNiNameEdit;
    EditText mTaNameEdit;
    /**
     * The three date TextViews hold the form state. They start empty, only loveTimeCallBack fills
     * them, and submit treats empty text as not set.
     */
    TextView tvYourBirthDate;
    TextView tvHerBirthDate;
    TextView tvLoveDate;


    /**
     * Shared by showLoveTimeDialog and loveTimeCallBack: the dialog seeds it, and the callback
     * overwrites its date with the picked one before comparing it to now.
     */
    private Calendar timeCalendar;
    /**
     * Every picker starts at this date, even when its row already shows a chosen value.
     */
    public static  final String Birthday19900101 = "1990-01-01";

    /**
     * Passed through to the picker callback, where it only selects the wording of the future-date
     * toast.
     */
    public static final int  STATUS_BiRTHDAY = 1;
    public static final int  STATUS_LOVETIME = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_register_third);


        // Written as soon as the screen is created, so it holds even if the user leaves without
        // filling anything.
        App.getInstance().getmSharedPreferenceData().setIsJilianriShow(1);
        initView();
    }

    private void initView () {
        mNiNameEdit = (EditText) findViewById(R.id.ni_name_edit);
        mTaNameEdit = (EditText) findViewById(R.id.ta_name_edit);

        // The edit texts also report clicks here, but their ids fall to the default branch, so
        // tapping them does nothing extra.
        mNiNameEdit.setOnClickListener(this);
        mTaNameEdit.setOnClickListener(this);

        tvYourBirthDate = (TextView) findViewById(R.id.tv_your_birth_date);
        tvHerBirthDate = (TextView) findViewById(R.id.tv_her_birth_date);
        tvLoveDate = (TextView) findViewById(R.id.tv_love_date);

        findViewById(R.id.layout_your_birth).setOnClickListener(this);
        findViewById(R.id.layout_her_birth).setOnClickListener(this);
        findViewById(R.id.layout_love_date).setOnClickListener(this);
        findViewById(R.id.layout_her_nick).setOnClickListener(this);
        findViewById(R.id.layout_your_nick).setOnClickListener(this);
        TextView tvBack = (TextView) findViewById(R.id.register_back_iv);
        tvBack.setOnClickListener(this);

        //下一步
        Button btnNext = (Button)findViewById(R.id.register_next_bt);
        btnNext.setOnClickListener(this);
        btnNext.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);


        // Gender 2 swaps the two birthday icons so the first row shows the girl icon; any other
        // gender keeps the layout's icons.
        if (PrefereInfo.getInstance(this).getMe().getGender()== 2) {
            ((ImageView)findViewById(R.id.iv_your_date)).setImageDrawable(getResources().getDrawable(R.drawable.register_icon_birthday_girl));
            ((ImageView)findViewById(R.id.iv_her_date)).setImageDrawable(getResources().getDrawable(R.drawable.register_icon_birthday_boy));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_back_iv:
                finish();
                break;

            case R.id.register_next_bt:
                submit();
                break;

            case R.id.layout_your_nick:
                mNiNameEdit.requestFocus();
                break;

            case R.id.layout_her_nick:
                mTaNameEdit.requestFocus();
                break;

            //出生日期
            case R.id.layout_your_birth:
                // The second argument is the TextView the picked date is written into;
                // loveTimeCallBack receives it as its userId parameter.
                showLoveTimeDialog(STATUS_BiRTHDAY,R.id.tv_your_birth_date, Birthday19900101);
                break;

            case R.id.layout_her_birth:
                showLoveTimeDialog(STATUS_BiRTHDAY,R.id.tv_her_birth_date, Birthday19900101);
                break;

            //相恋日期
            case R.id.layout_love_date:
                showLoveTimeDialog(STATUS_LOVETIME,R.id.tv_love_date, Birthday19900101);
                break;

            default:
                break;

        }
    }

    /**
     * 提交昵称和日期，如果昵称或日期存在就更新，否则不更新
     */
    private void submit() {
        // When every field is blank nothing is posted. finish still opens the main page and posts
        // the registration events.
        if (StringUtil.isNull(mTaNameEdit.getText().toString().trim())
                && StringUtil.isNull(mNiNameEdit.getText().toString().trim())
                && StringUtil.isNull(tvYourBirthDate.getText().toString())
                && StringUtil.isNull(tvHerBirthDate.getText().toString())
                && StringUtil.isNull(tvLoveDate.getText().toString())) {
            finish();
            return;
        }
        NiceNameAndBirthdayBody body = new NiceNameAndBirthdayBody();
        // Unset dates are sent as null rather than as empty text. Set dates are sent exactly as
        // loveTimeCallBack formatted them.
        if(StringUtil.isNull(tvYourBirthDate.getText().toString())){
            body.setMe_birthday(null);
        } else {
            body.setMe_birthday(tvYourBirthDate.getText().toString());
        }

        if (StringUtil.isNull(tvHerBirthDate.getText().toString())) {
            body.setTa_birthday(null);
        } else {
            body.setTa_birthday(tvHerBirthDate.getText().toString());
        }

        if (StringUtil.isNull(tvLoveDate.getText().toString())) {
            body.setFell_in_love_date(null);
        } else {
            body.setFell_in_love_date(tvLoveDate.getText().toString());
        }

        // Nicknames are sent untrimmed and may be empty; the trimming above only feeds the
        // all-blank check.
        body.setMe_nickname(mNiNameEdit.getText().toString());
        body.setTa_nickname(mTaNameEdit.getText().toString());

        //post网络
        int userId = PrefereInfo.getInstance(RegisterThirdActivity.this).getUserId();
        // On success the profile is refreshed and its listener closes the screen. On failure a
        // retry toast is shown and the screen stays open with the input intact.
        LoveNoteApiClient.getLoveNoteApiClient().postUserNiceName(userId, body)
                .compose(RxSchedulers2.ioToMain())
                .subscribe(request -> {
                    MyLog.e("success---->" + request.toString());
                    getUserProfile();
                }, error -> {
                    MyLog.e("error---->" + error);
                    ToastHelper.ShowToast("提交失败，请重试");
                });

    }



    /**
     * Reloads the profile for the stored user id and gender. Only taskOk closes the screen;
     * taskError leaves the form open so the user can submit again.
     */
    public void getUserProfile() {
        PrefereInfo info = PrefereInfo.getInstance(this) ;
        int userId = PrefereInfo.getInstance(this).getUserId();
        int gender = PrefereInfo.getInstance(this).getMe().getGender();
        BaseTaskListener listener = new BaseTaskListener() {
            @Override
            public void taskOk(Object object) {
                setUmengEvent("5_start_login_success");
                cancleDialogFragment();
                finish();
            }

            @Override
            public void taskError(int errno) {
                cancleDialogFragment();
            }
        };
        UserBusiness business = new UserBusiness();
        business.getUserProfile(App.getInstance().getPreferences(), userId, gender, listener, this);

    }


    @Override
    public void finish() {
        // Every exit path, including back and the all-blank submit, opens main page 2 first. The
        // two events are posted only after super.finish.
        ActivityFactory.goMainPage(this,2,false);
        super.finish();
        EventBus.getDefault().post(new RegisterEvent()) ;
        EventBus.getDefault().post( new LoginAndRegLSuccessEvent(true));
    }


    /**
     * The time text is parsed into timeCalendar to seed the picker's year, zero-based month and
     * day.
     */
    private void showLoveTimeDialog(final int status, final int userId, String time) {
        timeCalendar = Calendar.getInstance();
        Date date = DateProcess.getDateFromString(time);
        timeCalendar.setTime(date);
        try {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    loveTimeCallBack(status, userId, year, monthOfYear, dayOfMonth);
                }
            }, timeCalendar.get(Calendar.YEAR), timeCalendar.get(Calendar.MONTH),
                    timeCalendar.get(Calendar.DAY_OF_MONTH)).show();
        } catch (NoSuchMethodError error) {
            // Used when the library dialog throws NoSuchMethodError; it passes the picked values
            // to the same callback.
            new android.app.DatePickerDialog(this, new android.app.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    loveTimeCallBack(status, userId, year, monthOfYear, dayOfMonth);
                }
            }, timeCalendar.get(Calendar.YEAR), timeCalendar.get(Calendar.MONTH),
                    timeCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }



    private void loveTimeCallBack(int status,int userId,int year, int monthOfYear,
                                  int dayOfMonth){
        // monthOfYear is zero-based like Calendar.MONTH, so year 2000, month 4, day 15 sets 15 May
        // 2000.
        timeCalendar.set(year, monthOfYear, dayOfMonth);
        String toastMsg = "";
        // Only dates before the current moment are accepted. A rejected date leaves the TextView
        // unchanged and only shows a toast.
        if (timeCalendar.before(Calendar.getInstance())) {
            String result = GlobalInfo.middleformat.format(
                    timeCalendar.getTime());
            // userId is the target TextView id chosen in onClick; an id not listed here writes
            // nothing.
            switch (userId) {
                case R.id.tv_your_birth_date:
                    tvYourBirthDate.setText(result);
                    break;
                case R.id.tv_her_birth_date:
                    tvHerBirthDate.setText(result);
                    break;
                case R.id.tv_love_date:
                    tvLoveDate.setText(result);
                    break;
                default:
                    break;
            }

        } else {
            // status only picks the message: one for the love date, one for a birth date, and a
            // generic one for any other value.
            if (status == STATUS_LOVETIME) {
                toastMsg = "相恋日期不能是未来哦";
            } else if(status == STATUS_BiRTHDAY) {
                toastMsg = "出生日期不能是未来哦";
            }else {
                toastMsg = "时间设置错误";
            }
            ToastHelper.ShowToast(toastMsg);
        }
    }



}
