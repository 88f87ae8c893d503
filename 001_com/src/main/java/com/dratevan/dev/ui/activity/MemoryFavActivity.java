/*
 * Lets the user add or edit one memorial day: a description, a date, an icon and up to three
 * alerts, then saves it to the server. onCreate builds the views first, so the length watcher is
 * in place before initFromIntent fills the fields from the JSON `FavouriteType` extra. The icon
 * and alert pickers return through onActivityResult and write into `favouriteType`. The save
 * button compares it with an untouched copy. A new entry is first checked against existing entries
 * on the same date and then posted; an edit from the detail screen is sent with put. On success,
 * update events go out on EventBus and the screen closes.
 */
package com.dratevan.dev.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.FavouriteTypeEvent;
import com.dratevan.dev.event.FavouriteUpdateEvent;
import com.dratevan.dev.image.ListUtil;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.FavoriteRequest;
import com.dratevan.dev.net.callback.UserFavoriteCallBack;
import com.dratevan.dev.persistence.bean.AlertType;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.adapter.AlertAdapter;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import kotlin.Unit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class MemoryFavActivity extends BaseSwipeActivity implements HasUserInjection {
    @Inject
    UserPreferences userStore;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    public static final String DATA_PICK_KEY = "DataPick";
    public static final int ICON_REQUEST_CODE = 1;

    public static final int MAX_DESCRIPTION_LENGTH = 60;

    /**
     * `favouriteType` is the copy the user edits. `originalFavouriteType` is a separately parsed
     * copy that is never edited here, so the save button can use equals to tell whether anything
     * changed.
     */
    FavouriteType favouriteType, originalFavouriteType;
    // 日期选择的原来的日期，用于对比进行跟新判断
    String originalDate;
    EditText descriptionEdit;
    TextView lengthText;
    RelativeLayout dateLayout, iconLayout;
    ImageView iconImageView;
    ImageView iconArrow;
    ImageView dateArrow;
    View headerView;
    ListView listView;
    TextView dateText;
    private boolean isFromDetail;
    private BackableActionBar titleBar;
    private Animation shakeAnimation;
    /**
     * Kept current by updateLengthCounter on every text change. validateDescription only reads it
     * and never recomputes it.
     */
    private boolean isDescriptionValid = false;
    // 选择日期界面对象
    private Calendar calendar;
    private boolean isDataPick;
    private AlertAdapter alertAdapter;
    /**
     * Starts at the last icon slot. It is replaced only when an entry opened from detail has an
     * icon type in range, or when the icon picker returns.
     */
    public int iconIndex = MemoryFavIconAlertActivity.ICON_RESOURCES.length - 1;
    public static final int ALERT_REQUEST_CODE = 0;
    private ArrayList<AlertType> alertTypes;
    private boolean isDirty;
    private TextView alertHint;
    boolean isDateChanged = false;
    /**
     * Rebuilt by initTrackingParams before each tracked event, so keys from an earlier save
     * attempt do not carry over.
     */
    HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Set by saveFavourite so that checkDuplicateDate, which runs later from the network callback,
     * can post the same body.
     */
    FavoriteRequest.UserFavBody userFavBody;

    /**
     * Returns the injected user preferences. The user id, lover id and gender are all read through
     * this method.
     */
    public UserPreferences onAlbumReset() {
        return userStore;
    }

    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initViews must run before initFromIntent, because initFromIntent
        // writes into the views and the watcher must already see the first setText to set
        // `isDescriptionValid`.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory_fav_activity);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        initTrackingParams();
        initViews();
        initFromIntent();

        // The keyboard is requested 150 ms later, after the window has been laid out, rather than
        // directly in onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 150);
    }

    /**
     * Without the JSON extra the screen finishes at once and nothing else is initialised.
     */
    private void initFromIntent() {
        String data = getIntent().getStringExtra(FavouriteType.class.getSimpleName());
        isDataPick = getIntent().getBooleanExtra(DATA_PICK_KEY, false);
        if (null != data) {
            // The same JSON is parsed twice to get two independent objects, so edits to one never
            // reach the other.
            Gson gson = new Gson();
            favouriteType = gson.fromJson(data, FavouriteType.class);
            originalFavouriteType = gson.fromJson(data, FavouriteType.class);
        } else {
            finish();
            return;
        }


        isFromDetail = getIntent().getBooleanExtra("fromDetail", false);
        originalDate = favouriteType.getDate();
        titleBar = new BackableActionBar(this);
        initDescriptionAndDate();
        // 设置监听
        iconLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        // For a date-pick launch only the arrow is shown. Otherwise the description is set again
        // and the cursor is moved to its end whatever its length.
        if (isDataPick) {
            dateArrow.setVisibility(View.VISIBLE);
        } else {
            dateArrow.setVisibility(View.INVISIBLE);
            descriptionEdit.setText(favouriteType.getDescription());
            descriptionEdit.setSelection(descriptionEdit.getText().length());
        }
        if (isFromDetail) {

            // Icon types 1 to 12 map to indices 0 to 11; for example, type 5 shows
            // `ICON_RESOURCES[4]`. Any other value falls back to the last slot.
            if (favouriteType.getIcon_type() > 0 && favouriteType.getIcon_type() < 13) {
                iconIndex = favouriteType.getIcon_type() - 1;
            } else {
                iconIndex = MemoryFavIconAlertActivity.ICON_RESOURCES.length - 1;
            }
            iconImageView.setImageResource(MemoryFavIconAlertActivity.ICON_RESOURCES[iconIndex]);
        }
        initAlerts();
    }

    /**
     * `alertTypes` keeps only alerts whose alert type is 0, and submitFavourite sends only those.
     * The adapter still shows every alert. A null alert list leaves `alertTypes` empty and the
     * adapter unchanged.
     */
    private void initAlerts() {
        alertTypes = new ArrayList<>();
        if (null != favouriteType.getAlerts()) {
            for (AlertType alertType : favouriteType.getAlerts()) {
                if (alertType.getAlertType() == 0) {
                    alertTypes.add(alertType);
                }
            }
            alertAdapter.setAlerts(favouriteType.getAlerts());
        }

        // The hint is hidden when the favourite type is 20 or 0 and shown for any other type.
        if (favouriteType.getType() == 20 || favouriteType.getType() == 0) {
            alertHint.setVisibility(View.INVISIBLE);
        } else {
            alertHint.setVisibility(View.VISIBLE);
        }
    }

    private void initDescriptionAndDate() {
        // 获取备注
        if (!TextUtils.isEmpty(favouriteType.getDescription())) {
            descriptionEdit.setText(favouriteType.getDescription());
            // The cursor is moved to the end only when the text is shorter than 60 characters.
            // Longer text keeps the default selection.
            if (favouriteType.getDescription().length() < MAX_DESCRIPTION_LENGTH) {
                descriptionEdit.setSelection(favouriteType.getDescription().length());
            }
        } else {
            descriptionEdit.setText("");
        }
        // 获取日期
        String date = favouriteType.getDate();
        // 日期格式转换
        Calendar oCalendar = Calendar.getInstance();
        try {
            // An empty date is replaced by today's date in the `middleformat` pattern. A null date
            // is also reported to tracking with the whole object as JSON. If parsing fails, the
            // calendar stays at now but the raw string is still shown.
            if (StringUtil.isEmpty(date)) {
                oCalendar.setTime(new Date());
                if (date == null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(favouriteType);
                    EventTracker.INSTANCE.track("0_favorite_null", json);
                }
                date = GlobalInfo.middleformat.format(oCalendar.getTime());
            } else {
                oCalendar.setTime(GlobalInfo.middleformat.parse(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the index 0 to
        // 6 that DateProcess.getDayOfWeek receives.
        int dayOfWeek = oCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        dateText.setText(date + " " + DateProcess.getDayOfWeek(dayOfWeek, 1));
        if (isFromDetail) {
            titleBar.setCenterTitleText("编辑纪念日");
        } else {
            titleBar.setCenterTitleText("添加纪念日");
        }

    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        // Every input row lives in a list header, so a click on any list row opens the alert
        // picker.
        headerView = LayoutInflater.from(this).inflate(R.layout.memory_fav_header, null);
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openAlertPicker();
            }
        });
        // The adapter starts with no alerts. initAlerts supplies them once the intent has been
        // read.
        alertAdapter = new AlertAdapter(this, null);
        listView.setAdapter(alertAdapter);
        alertHint = (TextView) headerView.findViewById(R.id.alert_hint);
        //显示输入的文字数历程
        descriptionEdit = (EditText) headerView.findViewById(R.id.mm_fav_edittext);
        descriptionEdit.addTextChangedListener(new ContentLengthWatcher());
        lengthText = (TextView) headerView.findViewById(R.id.mmory_fav_content_length_tv);
        findViewById(R.id.mm_fav_layout).setOnClickListener(this);
        dateLayout = (RelativeLayout) headerView.findViewById(R.id.mm_fav_date_layout);
        iconLayout = (RelativeLayout) headerView.findViewById(R.id.mm_fav_icon_layout);
        iconArrow = (ImageView) headerView.findViewById(R.id.mm_fav_icon_arrow);
        iconImageView = (ImageView) headerView.findViewById(R.id.mm_fav_icon_text);
        dateArrow = (ImageView) headerView.findViewById(R.id.mm_fav_arrow_date);
        dateText = (TextView) headerView.findViewById(R.id.mm_fav_date_text);
        descriptionEdit.requestFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 设置标题
        titleBar.setLeftTitle("");
        // 设置保存按钮
        titleBar.setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text is stored before the comparison, so a description-only edit
                // makes equals fail and the save goes ahead.
                String desc = descriptionEdit.getText().toString();
                favouriteType.setDescription(desc);
                Timber.d("favouriteType %s", favouriteType.getDescription().equals(originalFavouriteType.getDescription())) ;

                Timber.d("favouriteType %s", new Gson().toJson(favouriteType)) ;
                Timber.d("originFavouriteType %s", new Gson().toJson(originalFavouriteType)) ;
                if (originalFavouriteType.equals(favouriteType)) {
                    ToastHelper.show("未做修改哦");
                } else {
                    // Edits are tracked with a summary of what changed. New entries are tracked
                    // with a word-count bucket instead; for example, 9 characters gives "10字以内",
                    // 15 gives "10-20字" and 25 gives "20字以上". The bucket is added only while the
                    // description is valid.
                    if (isFromDetail) {
                        initTrackingParams();
                        String edition = buildChangeSummary();
                        if (StringUtil.isNotEmpty(edition)) {
                            extraParams.put("edition", edition);
                        }
                        trackEvent("6_feed_favourite_edit", extraParams);
                    } else {
                        initTrackingParams();
                        if(validateDescription()){
                            if (descriptionEdit.getText().toString().length() < 10) {
                                extraParams.put("word-number", "10字以内");
                            } else if (descriptionEdit.getText().toString().length() < 20) {
                                extraParams.put("word-number", "10-20字");
                            } else {
                                extraParams.put("word-number", "20字以上");
                            }
                        }
                        trackEvent("6_feed_favourite_add", extraParams);
                    }
                    // Tracking happens before submitFavourite, which checks the description again
                    // and may still stop the save.
                    submitFavourite();
                }
            }
        });
        titleBar.restoreDefaultStyle();
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listview:
                openAlertPicker();
                break;
            case R.id.mm_fav_layout:
                openAlertPicker();
                break;
            case R.id.mm_fav_icon_layout:
                // 设置图标
                openIconPicker();
                break;
            // The date of an entry opened from detail cannot be changed, so the picker only opens
            // for new entries.
            case R.id.mm_fav_date_layout:
                //是从列表过来的再编辑，此处纪念日不能修改
                if (!isFromDetail) {
                    showDatePicker(dateText.getText().toString());
                }
                break; // 设置日期
        }

    }


    /**
     * The whole current entry goes to the alert picker, which sends an edited copy back under the
     * same key.
     */
    private void openAlertPicker() {
        Intent intent = new Intent(this, MemoryFavAlertActivity.class);
        intent.putExtra("fav_item", favouriteType);
        startActivityForResult(intent, ALERT_REQUEST_CODE);
    }

    /**
     * 打开图标选择
     */
    private void openIconPicker() {
        Intent iconIntent = new Intent(this, MemoryFavIconAlertActivity.class);
        iconIntent.putExtra("fav_icon_item", favouriteType);
        startActivityForResult(iconIntent, ICON_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; only a missing data Intent stops the update.
        switch (requestCode) {
            case ALERT_REQUEST_CODE:
                if (data == null) {
                    return;
                }
                FavouriteType alertItem = (FavouriteType) data.getSerializableExtra("fav_item");
                // Only the type and the alerts are copied from the returned entry. initAlerts then
                // rebuilds `alertTypes` and the hint from them.
                favouriteType.setType(alertItem.getType());
                favouriteType.setAlerts(alertItem.getAlerts());
                initAlerts();
                break;
            case ICON_REQUEST_CODE:
                if (data == null) {
                    return;
                }
                // The picker returns a zero-based index, and the stored icon type is one more. For
                // example, index 3 is saved as icon type 4. A missing extra means index 0.
                int index = data.getIntExtra("fav_icon_item", 0);
                iconIndex = index;
                iconImageView.setImageResource(MemoryFavIconAlertActivity.ICON_RESOURCES[iconIndex]);
                favouriteType.setIcon_type(iconIndex + 1);
                break;
        }
    }

    /**
     * 校验描述后提交纪念日：从详情进入时为修改，否则为新建
     */
    private void submitFavourite() {
        // A failed check has already shown its own toast, so the method just returns.
        if (!validateDescription()) {
            return;
        }

        final String desc = descriptionEdit.getText().toString();
        favouriteType.setDescription(desc);
        FavoriteRequest.UserFavBody userFavBody = new FavoriteRequest.UserFavBody();
        final FavouriteType favorite = favouriteType;
        userFavBody.setFavorite_type(favorite.getType());
        userFavBody.setDescription(favorite.getDescription());
        // The icon type sent comes from `iconIndex`, not from the entry's stored icon type.
        userFavBody.setIcon_type(iconIndex + 1);
        if (this.alertTypes != null) {
            // Filtered alerts are placed from the last slot backwards. One alert goes to alert_3.
            // Two alerts go to alert_3 and alert_2. Three alerts fill alert_3, alert_2 and alert_1
            // from list positions 0, 1 and 2. Zero alerts, or more than three, set no alert field.
            switch (alertTypes.size()) {
                case 1:
                    userFavBody.setAlert_3(alertTypes.get(0).getDate());
                    break;
                case 2:
                    userFavBody.setAlert_2(alertTypes.get(1).getDate());
                    userFavBody.setAlert_3(alertTypes.get(0).getDate());
                    break;
                case 3:
                    userFavBody.setAlert_1(alertTypes.get(2).getDate());
                    userFavBody.setAlert_2(alertTypes.get(1).getDate());
                    userFavBody.setAlert_3(alertTypes.get(0).getDate());
                    break;
            }
        }
        saveFavourite(userFavBody);
    }

    public void saveFavourite(FavoriteRequest.UserFavBody userFavBody) {
        this.userFavBody = userFavBody;
        String date = favouriteType.getDate();
        userFavBody.setDate(date);
        // Edits are sent directly. New entries first load the lover's entries for the chosen date,
        // and checkDuplicateDate decides whether to post.
        if (isFromDetail) {
            postFavourite(this.userFavBody);
        } else {
            // The subscription is added to the activity's disposables, so it is tied to the
            // screen's lifetime.
            getDisposables().add(getApiService().getUserContainFavorite(
                    onAlbumReset().loverId(), date, 1, 20)
                    .compose(RxSchedulers2.applySchedulers())
                    .subscribe(RxActions.wrapConsumer(v -> checkDuplicateDate(date, v))));
        }
    }

    private void checkDuplicateDate(String date, BaseJsonType favoriteResult)
            throws Exception {
        UserFavoriteCallBack data = (UserFavoriteCallBack) favoriteResult.getData();
        UserFavoriteCallBack.Favorites currentFavorite = null;
        if (null != data) {
            List<UserFavoriteCallBack.Favorites> favorites = data.getFavorites();

            if (ListUtil.isNotEmpty(favorites)) {
                for (UserFavoriteCallBack.Favorites fav : favorites) {
                    // Only an exact string match with the chosen date counts as a duplicate. If a
                    // duplicate is found, a tip is shown and nothing is posted.
                    if (date.equals(fav.getDate())) {
                        currentFavorite = fav;
                        break;
                    }
                }
            }

        }
        if (null != currentFavorite) {
            ContextExtensionsKt.showTip(this, "这一天已经是纪念日了，换一个日期吧", () -> Unit.INSTANCE);
        } else {
            postFavourite(userFavBody);
        }
    }

    public void postFavourite(FavoriteRequest.UserFavBody userFavBody) {
        final  int mUserId = onAlbumReset().userId();
        // The same observer handles both put and post. Errors only log and show a retry toast, and
        // the screen stays open.
        Observer<BaseJsonType<FavouriteType>> observer = new Observer<BaseJsonType<FavouriteType>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e);
                ToastHelper.show("保存失败，请稍后重试");
            }

            @Override
            public void onNext(BaseJsonType<FavouriteType> favouriteTypeBaseJsonType) {
                handleFavourite(favouriteTypeBaseJsonType);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            // The response body is ignored. The events carry the local `favouriteType`, and the
            // isFinishing check avoids posting them after the screen has already begun to close.
            public void handleFavourite(BaseJsonType<FavouriteType> result) {
                if (isFinishing()) return;
                EventBus.getDefault().post(new FavouriteUpdateEvent(favouriteType));
                FavouriteTypeEvent favouriteTypeEvent = new FavouriteTypeEvent();
                favouriteTypeEvent.setFavouriteType(favouriteType);
                EventBus.getDefault().post(favouriteTypeEvent);
                if (isFromDetail) {
                    ToastHelper.show("纪念日修改成功");
                } else {
                    trackEvent("5_favorite_create_success");
                    ToastHelper.show("纪念日添加成功");
                }
                finish();

            }


        };
        // An edit goes to putFavorite using the entry's own id. A new entry goes to postUserFav
        // under the current user's id.
        if (isFromDetail) {
            getApiService().putFavorite(favouriteType.getId(), userFavBody)
                    .compose(RxSchedulers2.applySchedulers())
                    .subscribe(observer);
        } else {
            getApiService()
                    .postUserFav(mUserId, userFavBody)
                    .compose(RxSchedulers2.applySchedulers())
                    .subscribe(observer);
        }
    }

    @Override
    public void finish() {
        // The hide request is posted to run after finish returns, using the description field's
        // window token.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        });

        super.finish();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(descriptionEdit.getWindowToken(), 0);
    }

    private void showKeyboard() {
        // 显示键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard only if it is hidden; if it is already showing, this
        // call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }


    // 选择纪念日日期
    private void showDatePicker(String dateString) {

        calendar = Calendar.getInstance();
        // The dialog starts from the date currently shown in `dateText`, parsed by DateProcess.
        Date date1 = DateProcess.getDateFromString(dateString);
        calendar.setTime(date1);
        // 捕获NoSuchMethodError后重新创建日期选择框
        try {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month,
                                      int day) {
                    calendar.set(year, month, day);

                    // DatePicker months are zero-based, so month 2 is displayed as 3. This display
                    // text is not padded, while `newDate` uses the `middleformat` pattern.
                    dateText.setText(year + "-" + (month + 1) + "-" + day + " " + DateProcess.getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK) - 1, 1));
                    String newDate = GlobalInfo.middleformat.format(calendar.getTime());
                    // Compares against the date the screen opened with, so choosing that day again
                    // clears the flag.
                    if (!(newDate.equals(originalDate))) {
                        isDateChanged = true;
                    } else {
                        isDateChanged = false;
                    }
                    favouriteType.setData(newDate);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        } catch (NoSuchMethodError e) {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month,
                                      int day) {
                    calendar.set(year, month, day);

                    dateText.setText(year + "-" + (month + 1) + "-" + day + " " + DateProcess.getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK) - 1, 1));
                    String newDate = GlobalInfo.middleformat.format(calendar.getTime());
                    // This fallback listener compares against the entry's current date, which may
                    // already hold an earlier pick, instead of `originalDate`.
                    if (!(newDate.equals(favouriteType.getDate()))) {
                        isDateChanged = true;
                    } else {
                        isDateChanged = false;
                    }
                    favouriteType.setData(newDate);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        }

    }

    private boolean validateDescription() {
        // Reads the flag set by updateLengthCounter, so an empty field and an over-long field both
        // fail with different toasts.
        if (isDescriptionValid) return true;

        if (TextUtils.isEmpty(descriptionEdit.getText().toString())) {
            ToastHelper.show("请输入您的描述");
        } else {
            ToastHelper.show("字数超了");
        }

        return false;
    }

    private void updateLengthCounter() {
        // For example, 61 characters shows "61/60" in red with a shake and marks the text invalid.
        // Both "0/60" and "30/60" are gray, but only the non-empty text counts as valid.
        if (descriptionEdit.getText().toString().length() > MAX_DESCRIPTION_LENGTH) {
            lengthText.setText(descriptionEdit.getText().toString().length() + "/" + MAX_DESCRIPTION_LENGTH);
            lengthText.setTextColor(getResources().getColor(R.color.red));
            lengthText.startAnimation(shakeAnimation);
            isDescriptionValid = false;
        } else {
            lengthText.setText(descriptionEdit.getText().toString().length() + "/" + MAX_DESCRIPTION_LENGTH);
            lengthText.setTextColor(getResources().getColor(R.color.text_gray));
            isDescriptionValid = !descriptionEdit.getText().toString().isEmpty();
        }
    }

    /**
     * Only onTextChanged reacts, so the counter and the validity flag change with each edit,
     * including calls to setText.
     */
    class ContentLengthWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLengthCounter();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Gender value 1 is tracked as "男" and any other value as "女".
     */
    public void initTrackingParams() {
        extraParams = new HashMap<>();
        if (onAlbumReset().userGender() == 1) {
            extraParams.put("sex", "男");
        } else {
            extraParams.put("sex", "女");
        }
    }

    public String buildChangeSummary() {
        StringBuilder sb = new StringBuilder();
        // refreshChangeState is called on the original entry with the edited one, and its change
        // flags are then read back. For example, a new date and a new icon give "修改了日期、修改了图标".
        originalFavouriteType.refreshChangeState(favouriteType);
        if (originalFavouriteType.isDateChange) {
            sb.append("修改了日期");
        }
        if (originalFavouriteType.isDescriptionChange) {
            sb.append("、修改了描述");
        }
        if (originalFavouriteType.isIconChange) {
            sb.append("、修改了图标");
        }
        if (originalFavouriteType.isAlertChange) {
            sb.append("、修改了提醒");
        }
        return sb.toString();
    }
}
