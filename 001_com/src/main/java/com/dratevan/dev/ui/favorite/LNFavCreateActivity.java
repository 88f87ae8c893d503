/*
 * Edits or creates one anniversary record and saves it to the server. The record arrives as JSON
 * in the launch intent. Two copies are parsed from it: favourite is changed as the user edits, and
 * originalFavourite stays as loaded, to detect "no change" and to identify the record for the
 * widget. The pickers for date, repeat kind, icon and background write their results back into
 * favourite. On save, the server is asked for records on the same date; if there is no conflict, a
 * create or update request is sent. Delete, widget state and EventBus events then report the
 * result to other screens before the activity finishes.
 */
package com.dratevan.dev.ui.favorite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.constants.AppLinks;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.CancelEvent;
import com.dratevan.dev.event.FlagEvent;
import com.dratevan.dev.event.HintEvent;
import com.dratevan.dev.event.SaveEvent;
import com.dratevan.dev.event.TipEvent;
import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;
import com.dratevan.dev.image.ListUtil;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.DeleteCallbackWrapper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.FavoriteRequest;
import com.dratevan.dev.net.callback.UserFavoriteCallBack;
import com.dratevan.dev.network.bean.MainPageBgResponse;
import com.dratevan.dev.persistence.bean.AlertType;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.activity.MemoryFavIconAlertActivity;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.question.LNSwitchView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.ColoredClickableSpan;
import com.dratevan.dev.ui.widget.DateSwitchPickerFragment;
import com.dratevan.dev.ui.widget.FavRepeatWaysDialog;
import com.dratevan.dev.ui.widget.FavoriteSettingWidget;
import com.dratevan.dev.util.LNDateUtils;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Click handling for all the setting rows goes through one onClick. The date picker, repeat dialog
 * and widget switch call back through the three listener interfaces it implements. The icon and
 * background pickers return through onActivityResult.
 */
public class LNFavCreateActivity extends BaseActivity
        implements HasUserInjection, LNSwitchView.OnSwitchListener, DateSwitchPickerFragment.OnDateSwitchConfirmListener, FavRepeatWaysDialog.OnKindSelectedListener {

    /**
     * Values of the ACTION_KEY extra. readIntent finishes the activity for any other value,
     * including a missing extra, which reads as 0.
     */
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_EDIT = 2;
    /**
     * Request codes for startActivityForResult. ACTION_ICON_PICK shares the value 1 with
     * ACTION_CREATE, but the two sets of constants are never compared with each other.
     */
    public static final int ACTION_TYPE_PICK = 0;
    public static final int ACTION_ICON_PICK = 1;

    public static final String ACTION_KEY = "action_key";
    /**
     * Created lazily by getGson and shared by the static starters and every instance.
     */
    private static Gson cachedGson;

    @Inject
    UserPreferences store;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    private EditText titleEdit;
    private FavoriteSettingWidget timeWidget, bgWidget, iconWidget, notifyWidget, widgetWidget;
    private TextView repeatTipView, deleteView, saveView, widgetTipView;
    private BackableActionBar actionBarWidget;
    private LNSwitchView widgetSwitch;
    /**
     * The working copy that every picker edits. originalFavourite is parsed separately from the
     * same JSON, so edits to this one never reach it.
     */
    private FavouriteType favourite;
    private FavouriteType originalFavourite;
    /**
     * Used for the action bar title; readIntent swaps it for the edit-mode text when the action
     * mode is edit.
     */
    private String titleText = "创建纪念日";
    /**
     * Zero-based index into ICON_RESOURCES. It defaults to the last entry, and the server receives
     * it plus one as icon_type.
     */
    private int iconIndex = MemoryFavIconAlertActivity.ICON_RESOURCES.length - 1;
    private Handler handler;
    /**
     * Filled only by loadAlerts after a type pick returns. It holds the alerts whose alert type is
     * 0.
     */
    private ArrayList<AlertType> alertList;
    private int actionMode;
    /**
     * Records the widget switch position. In create mode it is acted on only after the server
     * returns the new record.
     */
    private boolean widgetSwitchOn;

    /**
     * Passes the record as a JSON string under the "FavouriteType" extra. readIntent parses it
     * back with the same Gson instance.
     */
    private static void startWithType(Activity activity, String favContent, int actionMode) {

        Intent intent = new Intent(activity, LNFavCreateActivity.class);
        intent.putExtra("FavouriteType", favContent);
        intent.putExtra(ACTION_KEY, actionMode);
        activity.startActivity(intent);
    }

    public static void startEdit(Activity activity, String favContent) {

        startWithType(activity, favContent, ACTION_EDIT);
    }

    /**
     * New records start with repeat type 20 (normal, no repeat) and the current time in
     * "yyyy-MM-dd HH:mm" form. The date picker and showDateTitle then read that form.
     */
    public static void startCreate(Activity activity) {

        FavouriteType favourite = new FavouriteType();
        favourite.setType(20);
        String currentTime = LNDateUtils.getTimeRepresentation("yyyy-MM-dd HH:mm", new Date());
        favourite.setDateTime(currentTime);
        startWithType(activity, getGson().toJson(favourite), ACTION_CREATE);
    }

    /**
     * Returns the injected preferences; onSave and submitFavorite read the lover id and user id
     * from it.
     */
    public UserPreferences onAlbumReset() {

        return store;
    }

    public LoveNoteApiClient.LoveNoteApiService getApiService() {

        return apiService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorite_create);

        // The order matters: initViews and initData dereference favourite, which only readIntent
        // sets.
        readIntent();
        initViews();
        initData();
    }

    private void readIntent() {

        Intent intent = getIntent();
        // Each failed check calls finish() and returns without parsing. favourite is then left
        // null for the setup that follows in onCreate.
        if (intent == null) {
            finish();
            return;
        }

        actionMode = intent.getIntExtra(ACTION_KEY, 0);

        if (actionMode != ACTION_CREATE && actionMode != ACTION_EDIT) {
            finish();
            return;
        }

        // The two branches pick the create-mode and edit-mode title text.
        if (actionMode == ACTION_CREATE) titleText = "创建纪念日";
        else if (actionMode == ACTION_EDIT) titleText = "编辑纪念日";

        String favContent = intent.getStringExtra("FavouriteType");
        if (TextUtils.isEmpty(favContent)) {
            finish();
            return;
        }

        try {

            // Parsing twice gives two separate objects. onSave compares the working copy against
            // the untouched one to detect that nothing changed.
            favourite = getGson().fromJson(favContent, FavouriteType.class);
            originalFavourite = getGson().fromJson(favContent, FavouriteType.class);

        } catch (Exception e) {

            e.printStackTrace();
            finish();
        }
    }

    private void initViews() {

        titleEdit = (EditText) findViewById(R.id.fav_create_title_et);
        timeWidget = (FavoriteSettingWidget) findViewById(R.id.fav_create_time_container);
        bgWidget = (FavoriteSettingWidget) findViewById(R.id.fav_create_bg_container);
        iconWidget = (FavoriteSettingWidget) findViewById(R.id.fav_create_icon_container);
        notifyWidget = (FavoriteSettingWidget) findViewById(R.id.fav_create_notify_container);
        widgetWidget = (FavoriteSettingWidget) findViewById(R.id.fav_create_widget_container);
        repeatTipView = (TextView) findViewById(R.id.fav_create_notify_tip_tv);
        deleteView = (TextView) findViewById(R.id.fav_create_delete_tv);
        saveView = (TextView) findViewById(R.id.fav_create_save_tv);
        widgetSwitch = (LNSwitchView) findViewById(R.id.fav_create_widget_switch_view);
        widgetTipView = (TextView) findViewById(R.id.fav_create_widget_tip_tv);

        widgetSwitch.setStatusOnColor(Color.parseColor("#ACD598"));
        int themeColor = getResources().getColor(SkinHelper.getThemeColor());
        repeatTipView.setTextColor(themeColor);
        deleteView.setTextColor(themeColor);
        widgetTipView.setTextColor(themeColor);
        saveView.setBackgroundResource(R.drawable.ln_fav_create_save_background);

        timeWidget.setOnClickListener(this);
        bgWidget.setOnClickListener(this);
        iconWidget.setOnClickListener(this);
        notifyWidget.setOnClickListener(this);
        widgetWidget.setOnClickListener(this);
        saveView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        widgetSwitch.setOnSwitchListener(this);
        widgetSwitch.setSwitchOn(false);

        initHelpLink();

        // Only edit mode shows the stored icon, the delete button and the current widget state.
        // Create mode keeps the default last icon and the switch off.
        if (actionMode == ACTION_EDIT) {

            // icon_type is one-based, and only 1 to 12 map to a resource. For example, icon_type 5
            // gives iconIndex 4. A value of 0, 13 or more, or a negative one falls back to the
            // last resource.
            if (favourite.getIcon_type() > 0 && favourite.getIcon_type() < 13) {

                int pos = favourite.getIcon_type() - 1;
                iconIndex = pos;
            } else {

                iconIndex = MemoryFavIconAlertActivity.ICON_RESOURCES.length - 1;
            }

            iconWidget.setSubIcon(MemoryFavIconAlertActivity.ICON_RESOURCES[iconIndex]);
            deleteView.setVisibility(View.VISIBLE);
            initWidgetSwitch();
        }

        // onCreateOptionsMenu builds the action bar and sets the title itself. This check covers
        // the case where the bar already exists when initViews runs.
        if (!TextUtils.isEmpty(titleText) && actionBarWidget != null) {

            actionBarWidget.setCenterTitleText(titleText);
        }
    }

    private void initWidgetSwitch() {

        // The switch starts on only when the saved widget record has the same id as the record
        // being edited. The isSwitchOn check avoids setting it again if it is already on.
        FavAppWidgetInfo info = LNSPUtils.getFavAppWidgetInfo();

        if (info != null && info.getId() == originalFavourite.getId() && !widgetSwitch.isSwitchOn()) {

            widgetSwitchOn = true;
            widgetSwitch.setSwitchOn(true);
        }
    }

    private void initHelpLink() {

        String widgetTipText = "如何添加至小组件？";
        // The whole tip text is one clickable span, and tapping it opens the desktop widget help
        // link. LinkMovementMethod is needed for the span to receive clicks. The transparent
        // highlight removes the tap highlight colour.
        SpannableString spannableString = new SpannableString(widgetTipText);
        int color = getResources().getColor(SkinHelper.getThemeColor());
        ColoredClickableSpan colorSpan = new ColoredClickableSpan(color, true);
        colorSpan.setClickListener(this::openWidgetHelp);
        spannableString.setSpan(colorSpan, 0, widgetTipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        widgetTipView.setText(spannableString);
        widgetTipView.setMovementMethod(LinkMovementMethod.getInstance());
        widgetTipView.setHighlightColor(0x00000000);
    }

    private void openWidgetHelp(View view) {

        LNJumpUtil.jump(this, AppLinks.getDesktopToolUrl());
    }

    /**
     * In edit mode, toggling takes effect at once. On, it stores widget info built from
     * originalFavourite, so the widget shows the record as loaded, not unsaved edits. Off, it
     * falls back to the love date. In create mode, only the flag is kept, for onAddSuccess.
     */
    @Override
    public void onSwitch(boolean status) {

        widgetSwitchOn = status;

        if (actionMode == ACTION_EDIT) {

            if (status) {

                FavAppWidgetInfo info = new FavAppWidgetInfo(originalFavourite);
                LNSPUtils.updateFavAppWidgetInfo(info);
            } else {

                LNSPUtils.updateLoveDate2FavAppWidgetInfo();
            }

            // The widget timer is started again after each change to the stored widget info.
            App.getInstance().startFavWidgetTimer();
        }
    }

    private void initData() {

        loadDescription();
        // The repeat label comes before refreshDateTime, which may fill in a missing date-time
        // before the title is formatted.
        showRepeatText(favourite.getType());
        refreshDateTime();
    }

    private void refreshDateTime() {

        // A record with no date-time gets the current time. This keeps the calendar parsing in
        // showDateTitle from seeing an empty string.
        if (TextUtils.isEmpty(favourite.getDateTime())) {

            String currentTime = LNDateUtils.getTimeRepresentation("yyyy-MM-dd HH:mm", new Date());
            favourite.setDateTime(currentTime);
        }

        showDateTitle();
    }

    /**
     * The title depends on two codes. dateType 0 formats Gregorian calendar fields, and 1 formats
     * a LunarCalendar built from the same Calendar. Repeat types 50, 51 and 53 give weekly,
     * monthly and yearly text. Any other repeat type shows the raw string (Gregorian) or the plain
     * lunar date. Any dateType other than 0 or 1 leaves the title unchanged.
     */
    private void showDateTitle() {

        String timeText = favourite.getDateTime();
        int repeatType = favourite.getType();
        int dateType = favourite.getDateType();
        Calendar calendar = LNDateUtils.getCalendar(timeText);

        if (dateType == 0) {

            String title = "";
            int movementDay = calendar.get(Calendar.DAY_OF_MONTH);
            int movementDayHour = calendar.get(Calendar.HOUR_OF_DAY);
            int movementDayMinuteOfHour = calendar.get(Calendar.MINUTE);

            switch (repeatType) {

                case 50:// week

                    int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                    title = LNDateUtils.getPerWeek(weekDay, movementDayHour, movementDayMinuteOfHour);
                    break;

                case 51:// month

                    title = LNDateUtils.getPerMonth(movementDay, movementDayHour, movementDayMinuteOfHour);
                    break;

                case 53:// year

                    // Calendar.MONTH is zero-based and is passed on unchanged, so getPerYear
                    // receives 0 for January.
                    int movementMonth = calendar.get(Calendar.MONTH);
                    title = LNDateUtils.getPerYear(movementMonth, movementDay, movementDayHour, movementDayMinuteOfHour);
                    break;

                case 20:// normal
                case 0:
                default:

                    title = timeText;
                    break;
            }

            timeWidget.setTitle(title);
        } else if (dateType == 1) {

            String title = "";

            LunarCalendar lunar = new LunarCalendar(calendar);

            switch (repeatType) {

                case 50:// week

                    title = LNDateUtils.getPerWeekLunar(lunar);
                    break;

                case 51:// month

                    title = LNDateUtils.getPerMonthLunar(lunar);
                    break;

                case 53:// year

                    title = LNDateUtils.getPerYearLunar(lunar);
                    break;

                case 20:// normal
                case 0:
                default:

                    title = LNDateUtils.getNormalDateLunar(lunar);
                    break;
            }

            timeWidget.setTitle(title);
        }
    }

    private void loadDescription() {
        try {
            String titleText = favourite.getDescription();
            if (!TextUtils.isEmpty(titleText)) {
                titleEdit.setText(titleText);
            }

            // A font style of -1 is replaced with 1, the same default that onActivityResult uses
            // when the background picker returns no font style.
            if (favourite.getFontStyle() == -1) {
                favourite.setFontStyle(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after a type pick. It keeps the alerts with alert type 0 and sets the repeat label
     * from the new type, using the same mapping as showRepeatText.
     */
    private void loadAlerts() {
        try {
            alertList = new ArrayList<>();

            if (favourite.getAlerts() != null) {
                for (AlertType alert : favourite.getAlerts()) {
                    if (alert.getAlertType() == 0) alertList.add(alert);
                }
            }

            String result = "不重复";
            switch (favourite.getType()) {
                case 50:
                    result = "每周重复";
                    break;

                case 51:
                    result = "每月重复";
                    break;

                case 53:
                    result = "每年重复";
                    break;

                case 20:
                default:
                    result = "不重复";
                    break;
            }
            repeatTipView.setText(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 50, 51 and 53 get their weekly, monthly and yearly labels. Type 20 and every unknown
     * value get the no-repeat label.
     */
    private void showRepeatText(int repeatType) {

        String result = "不重复";

        switch (repeatType) {

            case 50:
                result = "每周重复";
                break;

            case 51:
                result = "每月重复";
                break;

            case 53:
                result = "每年重复";
                break;

            case 20:
            default:
                result = "不重复";
                break;
        }
        repeatTipView.setText(result);
    }

    @Override
    public void onClick(@NotNull View v) {

        switch (v.getId()) {

            case R.id.fav_create_bg_container:

                EventTracker.INSTANCE.onEvent("7_anniversary_edit_background");
                openBgSelector();
                break;

            case R.id.fav_create_icon_container:

                openIconPicker();
                break;

            case R.id.fav_create_notify_container:

                openNotifySetting();
                break;

            case R.id.fav_create_time_container:

                // The picker opens on the current date-time and in lunar mode when dateType is 1.
                // Its result comes back through onConfirm.
                DateSwitchPickerFragment.show(this, favourite.getDateTime(), favourite.getDateType() == 1);
                break;

            case R.id.fav_create_save_tv:

                onSave();
                break;

            case R.id.fav_create_delete_tv:

                onDeleteClicked();
                break;

            default:
                //do nothing
                break;
        }
    }

    /**
     * Any repeat type outside the four known codes is shown as 20, so the dialog always opens with
     * a valid choice selected.
     */
    private void openNotifySetting() {

        int type = favourite.getType();

        if (type != 20 && type != 50 && type != 51 && type != 53) {

            type = 20;
        }

        FavRepeatWaysDialog.show(this, type);
    }

    /**
     * Changing the repeat kind changes how the date title is worded, so the title is rebuilt along
     * with the label.
     */
    @Override
    public void onKindSelected(int type) {

        favourite.setType(type);
        showRepeatText(type);
        refreshDateTime();
    }

    private void openIconPicker() {
        try {
            Intent intent = new Intent(this, MemoryFavIconAlertActivity.class);
            // The whole record is passed to the picker. The picker returns only an index, under
            // the same key, which onActivityResult reads.
            intent.putExtra("fav_icon_item", favourite);
            startActivityForResult(intent, ACTION_ICON_PICK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int REQUEST_BG_SELECT = 1000;

    /**
     * The background picker gets a preview of the current state. An empty title is replaced by
     * placeholder text, and the unsaved date, background, font style, date type and repeat type
     * are included. Its result is read under KEY_FONT_STYLE and KEY_BG_URL.
     */
    private void openBgSelector() {
        String title = titleEdit.getText().toString();
        if (TextUtils.isEmpty(title)) title = "纪念日名称";
        String dateText = favourite.getDateTime();
        String bg_url = favourite.getBg_url();
        int fontStyle = favourite.getFontStyle();
        LNFavBgSelectActivity.launchForEdit(this, new FavBgInfo(title, dateText, bg_url, fontStyle, favourite.getDateType(), favourite.getType()), REQUEST_BG_SELECT);
    }

    public static final String KEY_FONT_STYLE = "setting_font_style_key";
    public static final String KEY_BG_URL = "setting_bg_url_key";

    private Handler getHandler() {

        if (handler == null) {

            handler = new Handler();
        }

        return handler;
    }

    private void onSave() {
        // The button is disabled at once and re-enabled after 800 ms whatever the outcome. Early
        // returns for an empty title or no change rely on this timer to bring it back.
        saveView.setEnabled(false);

        getHandler().postDelayed(this::enableSave, 800);

        String title = titleEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.show("未填写纪念日名称");
            return;
        }

        // The title is copied in before the comparison, so a title edit alone counts as a change.
        favourite.setDescription(title);
        // The result depends on FavouriteType.equals. On a match, no request is made.
        if (originalFavourite.equals(favourite)) {
            ToastHelper.show("未做修改哦");
            return;
        }

        String date = favourite.getDate();

        // Saving runs in two steps. The first asks the server which records fall on the chosen
        // date, passing the lover id, the date, and the arguments 1 and 20 as given. The result
        // goes to checkDateConflict, which either shows a tip or calls submitFavorite. The
        // subscription joins the activity's disposables.
        getDisposables().add(getApiService().getUserContainFavorite(onAlbumReset().loverId(), date, 1, 20).compose(RxSchedulers2.applySchedulers()).subscribeWith(RxActions.toObserver((BaseJsonType content) -> {
            checkDateConflict(date, content);

        })));
    }

    private void enableSave() {

        saveView.setEnabled(true);
    }

    /**
     * Any exception from a cast or lookup is printed and swallowed, so neither a tip nor a
     * submission follows.
     */
    private void checkDateConflict(String date, BaseJsonType content) throws Exception {

        try {

            UserFavoriteCallBack data = (UserFavoriteCallBack) content.getData();
            UserFavoriteCallBack.Favorites conflictItem = null;

            if (data != null) {

                List<UserFavoriteCallBack.Favorites> list = data.getFavorites();

                if (ListUtil.isNotEmpty(list)) {

                    for (UserFavoriteCallBack.Favorites favorite : list) {

                        // A conflict is another anniversary on the same date string (the one being
                        // edited is not its own conflict); the first match stops the scan. An empty
                        // or missing list never conflicts and goes straight to submission.
                        if (date.equals(favorite.getDate()) && favorite.getId() != favourite.getId()) {

                            conflictItem = favorite;
                            break;
                        }
                    }
                }
            }

            if (conflictItem != null) {
                // The tip's callback does nothing, so the user stays on the screen to pick another
                // date.
                ContextExtensionsKt.showTip(this, "这一天已经是纪念日了，换一个日期吧", () -> doNothing());
            } else {

                submitFavorite();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private static Unit doNothing() {

        return Unit.INSTANCE;
    }

    /**
     * The request body is built field by field from the working copy. bg_url is sent only when it
     * is not empty. The icon is sent as iconIndex + 1, the one-based form that initViews reads
     * back. Create mode posts under the user id, and edit mode puts to the record's id.
     */
    private void submitFavorite() {

        favourite.setDescription(titleEdit.getText().toString());

        FavoriteRequest.UserFavBody body = new FavoriteRequest.UserFavBody();
        body.setDateTime(favourite.getDateTime());
        body.setDate(favourite.getDate());
        body.setFontStyle(favourite.getFontStyle());
        if (!TextUtils.isEmpty(favourite.getBg_url())) {
            body.setBg_url(favourite.getBg_url());
        }

        body.setFavorite_type(favourite.getType());
        body.setDescription(favourite.getDescription());
        body.setIcon_type(iconIndex + 1);
        body.setDateType(favourite.getDateType());

        if (actionMode == ACTION_CREATE) {

            getDisposables().add(getApiService().postUserFav(onAlbumReset().userId(), body).compose(RxSchedulers2.applySchedulers()).subscribe(this::onAddSuccess, e -> e.printStackTrace()));
        } else if (actionMode == ACTION_EDIT) {

            getDisposables().add(getApiService().putFavorite(favourite.getId(), body).compose(RxSchedulers2.applySchedulers()).subscribe(this::onEditSuccess, e -> e.printStackTrace()));
        }
    }

    /**
     * The widget is updated from the record the server returns, not the local copy. In create
     * mode, the local copy has no server id. If the returned data is null, updateWidget skips it.
     */
    private void onAddSuccess(BaseJsonType content) throws Exception {
        try {
            ToastHelper.show("纪念日添加成功");

            if (widgetSwitchOn && content != null) {

                FavouriteType addFavorite = (FavouriteType) content.getData();
                updateWidget(addFavorite);
            }

            onAddFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onEditSuccess(BaseJsonType content) throws Exception {
        try {
            ToastHelper.show("纪念日修改成功");

            // Runs before finishing, so the main-page background reset is posted for the edited
            // record's id.
            clearMainPageBgIfFavorite(favourite);

            if (widgetSwitchOn && content != null) {

                FavouriteType updateFavorite = (FavouriteType) content.getData();
                updateWidget(updateFavorite);
            }

            finishWithResult(false);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The stored widget info is rewritten and the timer restarted. A null record changes nothing.
     */
    private void updateWidget(FavouriteType favorite) {

        if (favorite != null) {

            FavAppWidgetInfo info = new FavAppWidgetInfo(favorite);
            LNSPUtils.updateFavAppWidgetInfo(info);
            App.getInstance().startFavWidgetTimer();
        }
    }

    /**
     * Points the widget back to the love date and restarts its timer. Failures are printed only.
     */
    private void updateWidgetFromLoveDate() {

        try {

            LNSPUtils.updateLoveDate2FavAppWidgetInfo();
            App.getInstance().startFavWidgetTimer();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void onDeleteClicked() {

        EventTracker.INSTANCE.onEvent("7_anniversary_edit_delete");
        showDeleteDialog();
    }

    public void showDeleteDialog() {

        ContextExtensionsKt.showDeleteDialog(this, this::doDelete);
    }

    /**
     * A record with id 0 is never sent for deletion. The dialog closes, and the screen stays open.
     */
    private Unit doDelete() {

        if (favourite.getId() != 0) {

            deleteFavorite(favourite);
        }

        return Unit.INSTANCE;
    }

    private void deleteFavorite(FavouriteType item) {

        // The delete runs with background schedulers and a progress dialog. A failure leaves the
        // screen open with no message.
        getDisposables().add(
                getApiService().deleteFav(item.getId()).compose(RxSchedulers2.applyBackgroundSchedulers()).compose(RxSchedulers2.withProgressDialog(this, "删除纪念日中...")).subscribeWith(new DeleteCallbackWrapper() {

                    @Override
                    protected void onSuccess(@NotNull BaseRequest response) {

                        try {

                            // The order is: reset the main-page background if it shows this
                            // record, move the widget off the record if the switch is on, then
                            // post the delete event and finish.
                            clearMainPageBgIfFavorite(item);

                            if (widgetSwitchOn) {

                                updateWidgetFromLoveDate();
                            }

                            finishWithResult(true);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(@NotNull Throwable e) {
                    }
                })
        );
    }

    /**
     * Matches by id only. A match posts a FlagEvent(true) for the screen that shows the main-page
     * background.
     */
    private void clearMainPageBgIfFavorite(FavouriteType deleteFavorite) {

        MainPageBgResponse response = LNSPUtils.getMainPageBg();
        if (response != null && response.getFavoriteId() == deleteFavorite.getId()) {
            EventBus.getDefault().post(new FlagEvent(true));
        }
    }

    /**
     * Delete and edit post different events, HintEvent and CancelEvent, so the listeners can tell
     * the two outcomes apart.
     */
    private void finishWithResult(boolean isDelete) {
        if (isDelete) {
            EventBus.getDefault().post(new HintEvent());
        } else {
            EventBus.getDefault().post(new CancelEvent());
        }
        finish();
    }

    /**
     * A successful create posts both TipEvent and SaveEvent before finishing.
     */
    private void onAddFinished() {

        EventBus.getDefault().post(new TipEvent());
        EventBus.getDefault().post(new SaveEvent());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Builds the action bar with the title chosen in readIntent. It does not add any menu
        // items.
        actionBarWidget = new BackableActionBar(this);
        actionBarWidget.setCenterTitleText(titleText);
        actionBarWidget.restoreDefaultStyle();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case ACTION_TYPE_PICK:

                // A null data intent, such as when a picker is cancelled, leaves the record
                // unchanged in each branch.
                if (data == null) break;
                // Copies only the repeat type and alerts from the returned record. loadAlerts then
                // refreshes the alert list and the repeat label.
                FavouriteType item = (FavouriteType) data.getSerializableExtra("fav_item");
                favourite.setType(item.getType());
                favourite.setAlerts(item.getAlerts());
                loadAlerts();
                break;

            case ACTION_ICON_PICK:

                if (data == null) break;

                // Takes the zero-based index from the picker, or 0 if the extra is missing.
                // favourite stores it one-based. For example, index 3 is stored as icon_type 4.
                int pos = data.getIntExtra("fav_icon_item", 0);
                iconIndex = pos;

                iconWidget.setSubIcon(MemoryFavIconAlertActivity.ICON_RESOURCES[iconIndex]);
                favourite.setIcon_type(iconIndex + 1);
                break;

            case REQUEST_BG_SELECT:

                if (data == null) break;

                // The font style defaults to 1 when absent. The background URL is stored as
                // returned and may be null, which submitFavorite then leaves out of the request.
                int fontStyle = data.getIntExtra(KEY_FONT_STYLE, 1);
                String bgUrl = data.getStringExtra(KEY_BG_URL);
                favourite.setBg_url(bgUrl);
                favourite.setFontStyle(fontStyle);
                break;

            default:
                //do nothing
                break;
        }
    }

    private static Gson getGson() {

        if (cachedGson == null) cachedGson = new Gson();
        return cachedGson;
    }

    @Override
    public void onConfirm(String timeStr, boolean isLunar, String date) {

        // Lunar input sets dateType 1, otherwise 0. The date-time is replaced with the picker's
        // date string before the title is rebuilt.
        favourite.setDateType(isLunar ? 1 : 0);
        favourite.setDateTime(date);
        refreshDateTime();
    }
}
