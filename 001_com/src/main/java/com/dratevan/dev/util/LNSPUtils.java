/*
 * Keeps small pieces of app state in eight Android SharedPreferences files. Each file is opened on
 * first use and then held in a static field. Most accessors pass their key constant through
 * generateKey, which puts the current user's id in front so that accounts on one device stay
 * apart. When no user is known that key is empty: getters then return their default and most
 * setters skip the write. Structured values such as widget info, the grade record, love status and
 * the page background are stored as JSON strings through one shared Gson instance. Writes use
 * apply, and many accessors catch exceptions and return a default instead of throwing.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.network.bean.LoveStatus;
import com.dratevan.dev.network.bean.MainPageBgResponse;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.ui.favorite.FavAppWidgetInfo;
import com.dratevan.dev.ui.store.StoreItemState;

/**
 * Every member is static, so the preference handles and the Gson instance are shared by all
 * callers in the process.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class LNSPUtils {

    // Name of the file behind getSharedPreferences. It holds the per-user task, notice, popup
    // date, red dot, guide, countdown, banner, main page background and reward video order values.
    private static final String SP_FILE_NAME = "ys_ln_challenge";

    // File behind getXSharedPreferences: widget info and switch, device activation, registration
    // flags, main page count, pay check, privacy agreement, VIP renewal date, nickname change
    // count and custom love status.
    private static final String X_SP_FILE_NAME = "x_sp_lovenote";

    // File behind getGSharedPreferences: the grade record, the red dot for more, and the
    // per-device challenge notify state.
    private static final String G_SP_FILE_NAME = "g_sp_lovenote";

    /**
     * 广告sp，广告相关
     */
    private static final String AD_SP_FILE_NAME = "ad_sp_lovenote";

    // File behind getDSharedPreferences, holding the last record id and playback position.
    private static final String D_SP_FILE_NAME = "d_sp_lovenote";

    // File behind getPopSharedPreferences, holding the constraint and information popup status
    // under either of two key layouts.
    private static final String POP_SP_FILE_NAME = "pop_sp";

    // File behind getVipSharedPreferences; only the VIP center url is stored here, under a fixed
    // key.
    private static final String VIP_SP_FILE_NAME = "vip_sp";

    // File behind getBindSharedPreferences; its keys start with the value of DateUtils.getToday,
    // so counts are kept per day.
    private static final String BIND_CODE_FILE_NAME = "bind_sp";//绑定码sp

    // Each handle field stays null until its getter first runs, then it is reused for the rest of
    // the process.
    private static SharedPreferences sharedPreferences;

    private static SharedPreferences xSharedPreferences;

    private static SharedPreferences gSharedPreferences;

    private static SharedPreferences adSharedPreferences;

    private static SharedPreferences dSharedPreferences;

    private static SharedPreferences popSharedPreferences;

    private static SharedPreferences vipSharedPreferences;

    private static SharedPreferences bindSharedPreferences;

    // Written without a user prefix, so one value covers every account on the device.
    private final static String KEY_HUAWEI_PAYMENT_ON = "key_huawei_payment_on";

    private final static String KEY_CURRENT_EXTRA_TASK_FINISHED = "key_current_extra_task";

    private final static String KEY_CURRENT_ALL_TASK_FINISHED = "key_current_all_task";

    private final static String KEY_CURRENT_TASK_FINISHED_AD_PLAYED = "key_current_ad_played";

    private final static String KEY_TOMORROW_PRE_NOTICE_FINISHED = "key_tomorrow_pre_notice_finished";

    private final static String KEY_CHECK_POPUP_WINDOW = "key_check_popup_window";

    private final static String KEY_DIAMOND_RECHECK_WINDOW_SHOWED_DATE = "key_diamond_recheck_window_showed_date";

    private final static String KEY_OFFICIAL_NOTIFY = "key_official_notify";

    private final static String KEY_SUBMITTING_QUESTION = "key_submitting_question";

    private final static String KEY_RED_DOT_ID = "key_read_dot_id"; // 用户id + key_read_dot_id + id

    private final static String KEY_SHOW_GUIDE = "key_show_guide";

    private final static String KEY_TOMORROW_NOTICE_ANIMATION = "key_tomorrow_notice_animation";

    private final static String KEY_TOMORROW_NOTICE_CONTENT_GUIDE = "key_tomorrow_notice_content_guide";

    private final static String KEY_HOME_PAGE_COUNTDOWN = "key_home_page_count_down";

    private final static String KEY_HOME_PAGE_AD_OFF_LINK = "key_home_page_off_link";

    private final static String KEY_FAV_APP_WIDGET = "fav_app_widget";

    private final static String KEY_MAIN_BANNER_CLICK_DATE = "key_main_banner";

    /**
     * app widget switch on or off
     */
    private final static String KEY_HAS_APP_WIDGET = "key_h_a_w";

    /**
     * 是否刚注册
     */
    private final static String KEY_JUST_REGISTERED = "just_registered";

    /**
     * 主页面显示的次数
     */
    private final static String KEY_MAIN_PAGE_SHOW_COUNT = "main_page_show_count";

    /**
     * 支付检查标记
     */
    private final static String KEY_PAY_CHECK = "pay_check";

    /**
     * 是否同意隐私
     */
    private final static String KEY_PRIVACY_AGREE = "key_pri_agr";

    // Kept per user in the X file as a plain string.
    private final static String KEY_VIP_RENEWAL_DATE = "key_vip_renewal_date";

    /**
     * 等级记录
     */
    private final static String KEY_GRADE = "grade";

    /**
     * 是否显示红点了
     */
    private final static String KEY_RED_DOT_MORE = "rd_more";

    /**
     * 在线通知的点击状态
     */
    private final static String KEY_CHALLENGE_NOTIFY = "challenge_notify";

    // The reward video and splash ad keys are stored per user in the ad file.
    private final static String KEY_APP_REWARD_VIDEO = "app_reward_video";

    private final static String KEY_GAME_REWARD_VIDEO = "game_reward_video";

    private final static String KEY_APP_SPLASH_AD = "app_splash_ad";

    private final static String KEY_DEVICE_ACTIVATE = "device_activate"; //设备激活的sp key

    private final static String KEY_DAY_AD_WATCHED = "day_ad_watched";

    private final static String KEY_CHANGE_NICKNAME_COUNT = "key_change_nickname";

    private final static String KEY_CUSTOM_LOVE_STATUS = "key_custom_love_status";

    private final static String KEY_MAIN_PAGE_BG = "key_main_page_bg";

    private final static String KEY_REWARD_VIDEO_ORDER = "key_reward_video_order";

    // Both film keys are stored per user in the D file.
    private final static String KEY_FILM_LAST_RECORD = "last_record";

    private final static String KEY_FILM_LAST_POSITION = "last_position";

    // Combined with "_" and an id by the popup status methods, in a layout that depends on whether
    // a token id exists.
    private final static String KEY_CONSTRAINT_POSITION = "con_pos";

    private final static String KEY_INFORMATION_POSITION = "inf_pos";

    private final static String KEY_VIP_CENTER_URL = "vip_url";

    private final static String KEY_BIND_CODE_ERROR_COUNT = "bind_err";

    // Created lazily by getGson; do not read this field directly, because it is null until the
    // first JSON call.
    private static Gson GSON;

    // Opening the file needs App.getInstance() to return the running application, so this must not
    // run before the application exists. MODE_PRIVATE restricts the file to this app.
    private static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = App.getInstance().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    // Same lazy open-and-cache pattern as getSharedPreferences, applied to the X file; the other
    // file getters below repeat it for their own names.
    private static SharedPreferences getXSharedPreferences() {
        if (xSharedPreferences == null) {
            xSharedPreferences = App.getInstance().getSharedPreferences(X_SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return xSharedPreferences;
    }

    private static SharedPreferences getGSharedPreferences() {
        if (gSharedPreferences == null) {
            gSharedPreferences = App.getInstance().getSharedPreferences(G_SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return gSharedPreferences;
    }

    private static SharedPreferences getAdSharedPreferences() {
        if (adSharedPreferences == null) {
            adSharedPreferences = App.getInstance().getSharedPreferences(AD_SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return adSharedPreferences;
    }

    private static SharedPreferences getDSharedPreferences() {
        if (dSharedPreferences == null) {
            dSharedPreferences = App.getInstance().getSharedPreferences(D_SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return dSharedPreferences;
    }

    private static SharedPreferences getPopSharedPreferences() {
        if (popSharedPreferences == null) {
            popSharedPreferences = App.getInstance().getSharedPreferences(POP_SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return popSharedPreferences;
    }

    private static SharedPreferences getVipSharedPreferences() {
        if (vipSharedPreferences == null) {
            vipSharedPreferences = App.getInstance().getSharedPreferences(VIP_SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return vipSharedPreferences;
    }

    private static SharedPreferences getBindSharedPreferences() {
        if (bindSharedPreferences == null) {
            bindSharedPreferences = App.getInstance().getSharedPreferences(BIND_CODE_FILE_NAME, Context.MODE_PRIVATE);
        }
        return bindSharedPreferences;
    }


    /**
     * 获取额外任务显示状态
     *
     * @return 默认返回0
     */
    public static int getCurrentExtraTaskShowedDate() {
        int date;
        // With no current user the key is empty, and 0 comes back without touching the file.
        String key = generateKey(KEY_CURRENT_EXTRA_TASK_FINISHED);
        if (!TextUtils.isEmpty(key)) {
            // getInt throws ClassCastException if this key holds a non-int value; this getter has
            // no catch, so that would reach the caller.
            date = getSharedPreferences().getInt(key, 0);
        } else {
            date = 0;
        }
        return date;
    }

    /**
     * 缓存额外任务显示状态
     *
     * @param date 日期
     */
    public static void setCurrentExtraTaskShowedDate(int date) {
        String key = generateKey(KEY_CURRENT_EXTRA_TASK_FINISHED);
        if (!TextUtils.isEmpty(key)) {
            // apply updates the in-memory copy at once and writes to disk in the background. A
            // read right after this call therefore already sees the new value.
            getSharedPreferences().edit().putInt(key, date).apply();
        }
    }

    /**
     * 获取首页轮播图显示状态
     *
     * @return 默认返回0
     */
    public static int getMainBannerClickDate() {
        int date = 0;
        // The key lookup sits outside the try, so only failures of the read itself are turned into
        // the default of 0.
        String key = generateKey(KEY_MAIN_BANNER_CLICK_DATE);
        try {
            if (!TextUtils.isEmpty(key)) {
                date = getSharedPreferences().getInt(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 缓存首页轮播图显示状态
     *
     * @param date 日期
     */
    public static void saveMainBannerClickDate(int date) {
        // With no current user the click date is dropped and nothing is written.
        String key = generateKey(KEY_MAIN_BANNER_CLICK_DATE);
        try {
            if (!TextUtils.isEmpty(key)) {
                getSharedPreferences().edit().putInt(key, date).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前全部任务显示状态
     *
     * @return 默认返回0
     */
    public static int getCurrentAllTaskShowedDate() {
        int date;
        String key = generateKey(KEY_CURRENT_ALL_TASK_FINISHED);
        // Returns 0 with no user or nothing stored, the same as the other date getters.
        if (!TextUtils.isEmpty(key)) {
            date = getSharedPreferences().getInt(key, 0);
        } else {
            date = 0;
        }
        return date;
    }

    /**
     * 缓存当前全部任务显示状态
     *
     * @param date 日期
     */
    public static void setCurrentAllTaskShowedDate(int date) {
        String key = generateKey(KEY_CURRENT_ALL_TASK_FINISHED);
        // Writes only for a known user; the value is the caller's int as given.
        if (!TextUtils.isEmpty(key)) {
            getSharedPreferences().edit().putInt(key, date).apply();
        }
    }

    /**
     * 获取明日消息提前告知显示的状态
     *
     * @return 默认返回0
     */
    public static int getTomorrowPreNoticeShowedDate() {
        int date;
        String key = generateKey(KEY_TOMORROW_PRE_NOTICE_FINISHED);
        // Per-user key: a value saved by one account is not returned after the current user
        // changes.
        if (!TextUtils.isEmpty(key)) {
            date = getSharedPreferences().getInt(key, 0);
        } else {
            date = 0;
        }
        return date;
    }

    /**
     * 缓存明日消息提前告知显示的状态
     *
     * @param date 日期
     */
    public static void setTomorrowPreNoticeShowedDate(int date) {
        String key = generateKey(KEY_TOMORROW_PRE_NOTICE_FINISHED);
        // Pairs with getTomorrowPreNoticeShowedDate on the same per-user key.
        if (!TextUtils.isEmpty(key)) {
            getSharedPreferences().edit().putInt(key, date).apply();
        }
    }

    /**
     * 获取额外任务播放状态
     *
     * @return 默认返回0
     */
    public static int getCurrentADPlayedDate() {
        // Starting at 0 means every failing path, including an unparsable fallback, returns 0.
        int date = 0;
        String key = generateKey(KEY_CURRENT_TASK_FINISHED_AD_PLAYED);
        if (!TextUtils.isEmpty(key)) {
            try {
                // getInt throws ClassCastException when the key holds a String, and that sends
                // control to the string fallback below.
                date = getSharedPreferences().getInt(key, 0);
            } catch (Exception e) {
                // 旧数据可能以字符串形式保存
                try {
                    // The fallback default "0" parses to 0 if the entry disappears between the two
                    // reads.
                    String date_begin = getSharedPreferences().getString(key, "0");
                    // All hyphens are removed before parsing. A stored "12-34" becomes "1234" and
                    // is returned as 1234, while text that is still not a number leaves date at 0.
                    if (date_begin.contains("-")) {
                        date_begin = date_begin.replace("-", "");
                    }
                    date = Integer.parseInt(date_begin);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return date;
    }

    /**
     * 缓存额外任务播放状态
     *
     * @param date 日期
     */
    public static void setCurrentADPlayedDate(int date) {
        String key = generateKey(KEY_CURRENT_TASK_FINISHED_AD_PLAYED);
        if (!TextUtils.isEmpty(key)) {
            // Writing through this setter replaces any old string entry with an int, so later
            // reads take the plain getInt path.
            getSharedPreferences().edit().putInt(key, date).apply();
        }
    }

    /**
     * 获取弹窗日期
     *
     * @return 返回弹窗日期
     */
    public static String getPopupWindowDate() {
        String date;
        String key = generateKey(KEY_CHECK_POPUP_WINDOW);
        if (!TextUtils.isEmpty(key)) {
            // Returns "" both when no user is known and when nothing has been stored.
            date = getSharedPreferences().getString(key, "");
        } else {
            date = "";
        }
        return date;
    }

    /**
     * 缓存弹窗日期
     */
    public static void setPopupWindowDate(String date) {
        String key = generateKey(KEY_CHECK_POPUP_WINDOW);
        if (!TextUtils.isEmpty(key)) {
            // Stored as the caller's string for the current user; an empty key skips the write.
            getSharedPreferences().edit().putString(key, date).apply();
        }
    }

    /**
     * 华为是否开启支付，始终返回false
     */
    public static boolean isHuaweiPaymentSwitchOn() {
        return false;
    }

    public static void setHuaweiPaymentSwitch(boolean switchKey) {
        // Stored in the default file under a fixed key with no user prefix.
        getSharedPreferences().edit().putBoolean(KEY_HUAWEI_PAYMENT_ON, switchKey).apply();
    }

    public static void refreshDiamondRecheckShowedDate(int date) {
        // Shares the per-user key with getDiamondRecheckShowedDate, which returns 0 until this has
        // run.
        String key = generateKey(KEY_DIAMOND_RECHECK_WINDOW_SHOWED_DATE);
        if (!TextUtils.isEmpty(key)) {
            getSharedPreferences().edit().putInt(key, date).apply();
        }
    }

    public static int getDiamondRecheckShowedDate() {
        String key = generateKey(KEY_DIAMOND_RECHECK_WINDOW_SHOWED_DATE);
        int date;
        if (!TextUtils.isEmpty(key)) {
            // 0 means no date has been recorded for this user.
            date = getSharedPreferences().getInt(key, 0);
        } else {
            date = 0;
        }
        return date;
    }

    /**
     * 获取首页官方通知
     *
     * @return 返回官方通知
     */
    public static String getOfficialNotify() {
        String date;
        String key = generateKey(KEY_OFFICIAL_NOTIFY);
        if (!TextUtils.isEmpty(key)) {
            // Reads the per-user cached notify text, or "" when none is cached or no user is
            // known.
            date = getSharedPreferences().getString(key, "");
        } else {
            date = "";
        }
        return date;
    }

    /**
     * 缓存首页官方通知
     */
    public static void refreshOfficialNotify(String date) {
        String key = generateKey(KEY_OFFICIAL_NOTIFY);
        if (!TextUtils.isEmpty(key)) {
            // Overwrites the previous cached notify text for this user.
            getSharedPreferences().edit().putString(key, date).apply();
        }
    }

    /**
     * 获取正在提交的问题
     *
     * @return 已提交的问题
     */
    public static String getSubmittingQuestion() {
        String question;
        String key = generateKey(KEY_SUBMITTING_QUESTION);
        if (!TextUtils.isEmpty(key)) {
            // Returns the text cached by saveSubmittingQuestion for this user, or "".
            question = getSharedPreferences().getString(key, "");
        } else {
            question = "";
        }
        return question;
    }

    /**
     * 缓存已提交的问题
     */
    public static void saveSubmittingQuestion(String date) {
        String key = generateKey(KEY_SUBMITTING_QUESTION);
        if (!TextUtils.isEmpty(key)) {
            // The parameter's text is stored as-is under the per-user key.
            getSharedPreferences().edit().putString(key, date).apply();
        }
    }

    /**
     * 是否显示过对应id的红点
     *
     * @param id 对应的id
     * @return true/false
     */
    public static boolean isShowedRedDot(int id) {
        boolean isShowed;
        // The id is appended to the key constant before generateKey adds the user prefix, giving
        // one boolean per user and id. For example, user 42 and id 3 give 42key_read_dot_id3.
        String key = generateKey(KEY_RED_DOT_ID + id);
        if (!TextUtils.isEmpty(key)) {
            isShowed = getSharedPreferences().getBoolean(key, false);
        } else {
            isShowed = false;
        }
        return isShowed;
    }

    /**
     * 标记显示过对应id的红点
     *
     * @param id 对应的id
     */
    public static void setRedDotShowedState(int id, boolean isShowed) {
        String key = generateKey(KEY_RED_DOT_ID + id);
        if (!TextUtils.isEmpty(key)) {
            // Passing false resets the flag for that id, so the dot counts as not yet shown again.
            getSharedPreferences().edit().putBoolean(key, isShowed).apply();
        }
    }

    /**
     * 是否显示过新手引导
     *
     * @return true/false
     */
    public static boolean isGuideShowed() {
        boolean isShowed;
        String key = generateKey(KEY_SHOW_GUIDE);
        // false is the default, so a new user, or no user at all, reads as not yet shown.
        if (!TextUtils.isEmpty(key)) {
            isShowed = getSharedPreferences().getBoolean(key, false);
        } else {
            isShowed = false;
        }
        return isShowed;
    }

    /**
     * 标记显示过新手引导
     */
    public static void setGuideShowed(boolean showed) {
        String key = generateKey(KEY_SHOW_GUIDE);
        if (!TextUtils.isEmpty(key)) {
            // Passing false makes isGuideShowed report the guide as not shown again for this user.
            getSharedPreferences().edit().putBoolean(key, showed).apply();
        }
    }

    /**
     * 是否显示过动画引导
     *
     * @return true/false
     */
    public static boolean isTomorrowNoticeAnimation() {
        boolean isShowed;
        String key = generateKey(KEY_TOMORROW_NOTICE_ANIMATION);
        // Default false: a user with no stored entry reads as not having seen the animation.
        if (!TextUtils.isEmpty(key)) {
            isShowed = getSharedPreferences().getBoolean(key, false);
        } else {
            isShowed = false;
        }
        return isShowed;
    }

    /**
     * 标记显示过动画引导
     */
    public static void setTomorrowNoticeAnimation(boolean showed) {
        String key = generateKey(KEY_TOMORROW_NOTICE_ANIMATION);
        if (!TextUtils.isEmpty(key)) {
            // Per-user flag read back by isTomorrowNoticeAnimation.
            getSharedPreferences().edit().putBoolean(key, showed).apply();
        }
    }

    /**
     * 是否显示过内容引导
     *
     * @return true/false
     */
    public static boolean isTomorrowNoticeContentGuideShowed() {
        boolean isShowed;
        String key = generateKey(KEY_TOMORROW_NOTICE_CONTENT_GUIDE);
        if (!TextUtils.isEmpty(key)) {
            // Default false until setTomorrowNoticeContentGuideShowed stores true for this user.
            isShowed = getSharedPreferences().getBoolean(key, false);
        } else {
            isShowed = false;
        }
        return isShowed;
    }

    /**
     * 标记显示过内容引导
     */
    public static void setTomorrowNoticeContentGuideShowed(boolean showed) {
        String key = generateKey(KEY_TOMORROW_NOTICE_CONTENT_GUIDE);
        if (!TextUtils.isEmpty(key)) {
            getSharedPreferences().edit().putBoolean(key, showed).apply();
        }
    }


    /**
     * 打开主页面，是否需要取消倒计时
     *
     * @return true/false
     */
    public static boolean isMainPageCountDownOff() {
        boolean isShowed;
        String key = generateKey(KEY_HOME_PAGE_COUNTDOWN);
        if (!TextUtils.isEmpty(key)) {
            // Default false, so the countdown is not cancelled unless true has been stored for
            // this user.
            isShowed = getSharedPreferences().getBoolean(key, false);
        } else {
            isShowed = false;
        }
        return isShowed;
    }

    /**
     * 标记打开主页面，是否需要取消倒计时
     *
     * @param offCountDown 是否需要取消倒计时
     */
    public static void setMainPageCountDown(boolean offCountDown) {
        String key = generateKey(KEY_HOME_PAGE_COUNTDOWN);
        if (!TextUtils.isEmpty(key)) {
            // Same key as isMainPageCountDownOff; true means cancel the countdown.
            getSharedPreferences().edit().putBoolean(key, offCountDown).apply();
        }
    }

    /**
     * 获取关闭倒计时跳转的链接
     */
    public static String getMainPageAdOffLink() {
        String offLink;
        String key = generateKey(KEY_HOME_PAGE_AD_OFF_LINK);
        if (!TextUtils.isEmpty(key)) {
            // Returns "" when no link is cached or no user is known.
            offLink = getSharedPreferences().getString(key, "");
        } else {
            offLink = "";
        }
        return offLink;
    }

    /**
     * 缓存关闭倒计时跳转的链接
     */
    public static void setMainPageAdOffLink(String offLink) {
        String key = generateKey(KEY_HOME_PAGE_AD_OFF_LINK);
        if (!TextUtils.isEmpty(key)) {
            // Replaces the cached link for the current user.
            getSharedPreferences().edit().putString(key, offLink).apply();
        }
    }

    /**
     * 获取自定义的app widget保存的数据
     */
    public static FavAppWidgetInfo getFavAppWidgetInfo() {
        FavAppWidgetInfo widgetInfo = null;
        // Returns null when no user is known, nothing is stored, the entry was emptied by
        // clearFavAppWidgetInfo, or the JSON cannot be parsed.
        String key = generateKey(KEY_FAV_APP_WIDGET);

        try {
            if (!TextUtils.isEmpty(key)) {
                String favAppWidgetInfoStr = getXSharedPreferences().getString(key, "");
                if (!TextUtils.isEmpty(favAppWidgetInfoStr)) {
                    // The JSON is the form that updateFavAppWidgetInfo writes with the same Gson
                    // instance.
                    widgetInfo = getGson().fromJson(favAppWidgetInfoStr, FavAppWidgetInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return widgetInfo;
    }

    /**
     * 缓存自定义的app widget数据
     */
    public static void updateFavAppWidgetInfo(FavAppWidgetInfo favAppWidgetInfo) {
        String key = generateKey(KEY_FAV_APP_WIDGET);

        // A null argument is ignored, and any stored widget info stays in place.
        if (favAppWidgetInfo != null) {
            try {
                String jsonStr = getGson().toJson(favAppWidgetInfo);
                // Stored under the same per-user key that getFavAppWidgetInfo reads, in the X
                // file.
                getXSharedPreferences().edit().putString(key, jsonStr).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 用默认的恋爱日期更新app widget
     */
    public static boolean updateLoveDate2FavAppWidgetInfo() {
        // The whole body is inside the try, so any exception, including one from the persistence
        // lookups, ends in false instead of propagating.
        try {
            LoverType loverType;
            String title, date, coupleNames,
                    firstNickname, secondNickname;

            AppPreferences persistence = App.getInstance().getPersistence();
            if (persistence == null) {
                // Without persistence there is no lover or nickname data to build the widget from.
                return false;
            }

            loverType = persistence.getLoverInfo();
            // A lover entry with an empty love date counts the same as no entry, and nothing is
            // written.
            if (loverType == null || TextUtils.isEmpty(loverType.getFell_in_love_date())) {
                return false;
            }

            date = loverType.getFell_in_love_date();

            firstNickname = persistence.userNickname();
            secondNickname = persistence.otherNickname();
            // Both nicknames must be non-empty to form the pair title. Nicknames A and B give
            // "A&B"; if either is missing, a fixed Chinese phrase is used instead.
            if (!TextUtils.isEmpty(firstNickname) && !TextUtils.isEmpty(secondNickname)) {
                coupleNames = String.format("%s&%s", firstNickname, secondNickname);
            } else {
                coupleNames = "我们已相爱";
            }

            title = coupleNames;

            // The numeric arguments are fixed values taken as they stand; only the title and the
            // love date come from stored data.
            FavAppWidgetInfo favAppWidgetInfo = new FavAppWidgetInfo(-1, title, 0, date, 20);

            // Replaces whatever widget info was stored for this user with the default built here.
            updateFavAppWidgetInfo(favAppWidgetInfo);

            // true means the write was handed to updateFavAppWidgetInfo, which queues it with
            // apply.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * app widget switch
     * 是否有设置app widget
     *
     * @return true/false
     */
    public static boolean hasAppWidget() {
        boolean hasAppWidget = false;
        try {
            // Fixed key with no user prefix: the switch belongs to the device and can be read when
            // no user is known.
            hasAppWidget = getXSharedPreferences().getBoolean(KEY_HAS_APP_WIDGET, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasAppWidget;
    }


    public static void setAppWidgetSwitch(boolean switchKey) {
        try {
            // The same device-wide key that hasAppWidget reads.
            getXSharedPreferences().edit().putBoolean(KEY_HAS_APP_WIDGET, switchKey).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设备是否已激活
     *
     * @return true:已激活，false:未激活
     */
    public static boolean isDeviceActive() {
        // Device-wide flag with no user prefix and a default of false.
        return getXSharedPreferences().getBoolean(KEY_DEVICE_ACTIVATE, false);
    }

    /**
     * 标记设备已激活
     */
    public static void setDeviceActive() {
        // Only ever writes true; nothing in this class sets the flag back to false.
        getXSharedPreferences().edit().putBoolean(KEY_DEVICE_ACTIVATE, true).apply();
    }


    /**
     * 是否刚注册
     *
     * @return true/false
     */
    public static boolean isJustRegistered(int deviceID) {
        boolean isJustRegistered = false;
        // Keyed by the device id passed in rather than by the current user: device 7 gives
        // 7just_registered. The suffix is a non-empty constant, so the isEmpty check below always
        // passes.
        String key = deviceID + KEY_JUST_REGISTERED;
        try {
            if (!TextUtils.isEmpty(key)) {
                isJustRegistered = getXSharedPreferences().getBoolean(key, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isJustRegistered;
    }

    /**
     * 标记刚注册
     */
    public static void setJustRegistered(int deviceID, boolean justRegistered) {
        // Must use the same device id as isJustRegistered to hit the same entry.
        String key = deviceID + KEY_JUST_REGISTERED;
        try {
            if (!TextUtils.isEmpty(key)) {
                getXSharedPreferences().edit().putBoolean(key, justRegistered).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取主页的打开次数
     */
    public static int getMainPageOpenCount() {
        int count = 0;
        // Stores only what the caller passes. Counting up means reading this value and writing
        // back the value plus one through updateMainPageOpenCount.
        String key = generateKey(KEY_MAIN_PAGE_SHOW_COUNT);
        try {
            if (!TextUtils.isEmpty(key)) {
                count = getXSharedPreferences().getInt(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 更新主页的打开次数
     */
    public static void updateMainPageOpenCount(int count) {
        String key = generateKey(KEY_MAIN_PAGE_SHOW_COUNT);
        try {
            if (!TextUtils.isEmpty(key)) {
                // Per-user count; with no user the update is dropped.
                getXSharedPreferences().edit().putInt(key, count).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否有支付检查标记
     *
     * @return true/false
     */
    public static boolean hasPayCheck() {
        boolean payCheck = false;
        // Per-user flag with a default of false when nothing is stored or no user is known.
        String key = generateKey(KEY_PAY_CHECK);
        try {
            if (!TextUtils.isEmpty(key)) {
                payCheck = getXSharedPreferences().getBoolean(key, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payCheck;
    }

    /**
     * 设置支付检查标记
     */
    public static void setPayCheck(boolean payCheck) {
        String key = generateKey(KEY_PAY_CHECK);
        try {
            if (!TextUtils.isEmpty(key)) {
                // Overwrites this user's pay check flag.
                getXSharedPreferences().edit().putBoolean(key, payCheck).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否同意隐私选项
     */
    public static boolean isPrivacyCheck() {
        boolean privacyCheck = false;
        try {
            // Fixed key with no user prefix, so the answer applies to the device and can be read
            // before any user exists.
            privacyCheck = getXSharedPreferences().getBoolean(KEY_PRIVACY_AGREE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privacyCheck;
    }

    /**
     * 是否同意隐私选项
     */
    public static void setPrivacyCheck(boolean payCheck) {
        try {
            // Writes the device-wide agreement flag read by isPrivacyCheck.
            getXSharedPreferences().edit().putBoolean(KEY_PRIVACY_AGREE, payCheck).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取VIP续费日期
     */
    public static String getVipRenewalDate() {
        String vipRenewalDate = "";
        // Returns "" with no user, with nothing stored, or on a read error.
        String key = generateKey(KEY_VIP_RENEWAL_DATE);
        try {
            if (!TextUtils.isEmpty(key)) {
                vipRenewalDate = getXSharedPreferences().getString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vipRenewalDate;
    }

    /**
     * 缓存VIP续费日期
     */
    public static void setVipRenewalDate(String renewalDate) {
        String key = generateKey(KEY_VIP_RENEWAL_DATE);
        try {
            if (!TextUtils.isEmpty(key)) {
                // The string is stored as given; no date format is checked here.
                getXSharedPreferences().edit().putString(key, renewalDate).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取等级记录
     */
    public static StoreItemState getGradeRecord() {
        StoreItemState gradeRecord;
        // Falls back to a fresh StoreItemState when no user is known, nothing is stored, or
        // reading or parsing fails.
        String key = generateKey(KEY_GRADE);
        try {
            if (!TextUtils.isEmpty(key)) {
                String grade = getGSharedPreferences().getString(key, "");
                if (TextUtils.isEmpty(grade)) {
                    gradeRecord = new StoreItemState();
                } else {
                    gradeRecord = getGson().fromJson(grade, StoreItemState.class);
                }
            } else {
                gradeRecord = new StoreItemState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            gradeRecord = new StoreItemState();
        }
        return gradeRecord;
    }

    /**
     * 更新等级数据
     */
    public static void updateGradeRecord(StoreItemState gradeRecord) {
        String key = generateKey(KEY_GRADE);
        try {
            // A null record or an empty key skips the write, leaving the old record in place.
            if (!TextUtils.isEmpty(key) && gradeRecord != null) {
                String recordJson = getGson().toJson(gradeRecord);
                getGSharedPreferences().edit().putString(key, recordJson).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示更多里的红点
     *
     * @return true:显示，false，不显示
     */
    public static boolean shouldShowRedDotForMore() {
        // Starts at true and reads with a default of true, so the dot shows until false is stored
        // for this user. It also shows when no user is known or the read fails.
        boolean shouldShowRedDot = true;
        String key = generateKey(KEY_RED_DOT_MORE);
        try {
            if (!TextUtils.isEmpty(key)) {
                shouldShowRedDot = getGSharedPreferences().getBoolean(key, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shouldShowRedDot;
    }

    /**
     * 是否显示更多里的红点
     */
    public static void setShowRedDotForMore(boolean showRedDot) {
        String key = generateKey(KEY_RED_DOT_MORE);
        try {
            if (!TextUtils.isEmpty(key)) {
                // Storing false hides the dot for this user until true is stored again.
                getGSharedPreferences().edit().putBoolean(key, showRedDot).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取通知是否点击状态
     */
    public static String getChallengeNotifyDate2Status(int deviceId) {
        String date2Status = "";
        // The device id is appended with "_" before the user prefix is added: user 42 and device 7
        // give 42challenge_notify_7.
        String key = generateKey(KEY_CHALLENGE_NOTIFY + "_" + deviceId);
        try {
            if (!TextUtils.isEmpty(key)) {
                date2Status = getGSharedPreferences().getString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date2Status;
    }


    /**
     * 更新通知是否点击状态
     */
    public static void updateChallengeNotifyDate2Status(String date2Status, int deviceId) {
        // Must use the same device id as getChallengeNotifyDate2Status to update the same entry.
        String key = generateKey(KEY_CHALLENGE_NOTIFY + "_" + deviceId);
        try {
            if (!TextUtils.isEmpty(key)) {
                getGSharedPreferences().edit().putString(key, date2Status).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清空自定义的app widget保存的数据
     */
    public static void clearFavAppWidgetInfo() {
        String key = generateKey(KEY_FAV_APP_WIDGET);

        try {
            // Writes an empty string instead of removing the key. getFavAppWidgetInfo treats an
            // empty string as nothing stored and returns null.
            getXSharedPreferences().edit().putString(key, "").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取app的奖励视频Key
     */
    public static String getAppRewardVideo() {
        String adKey = "";
        // Per-user ad key in the ad file; "" when none is saved.
        String key = generateKey(KEY_APP_REWARD_VIDEO);
        try {
            if (!TextUtils.isEmpty(key)) {
                adKey = getAdSharedPreferences().getString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adKey;
    }

    /**
     * 获取游戏大厅的奖励视频Key
     */
    public static String getGameRewardVideo() {
        String adKey = "";
        // Kept separate from the app reward video key, so the two can hold different values.
        String key = generateKey(KEY_GAME_REWARD_VIDEO);
        try {
            if (!TextUtils.isEmpty(key)) {
                adKey = getAdSharedPreferences().getString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adKey;
    }

    /**
     * 保存app的奖励视频Key
     */
    public static void setAppRewardVideo(String adKey) {
        String key = generateKey(KEY_APP_REWARD_VIDEO);
        try {
            // An empty key drops the write, so no ad key is saved before a user is known.
            if (!TextUtils.isEmpty(key)) {
                getAdSharedPreferences().edit().putString(key, adKey).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存游戏大厅的奖励视频Key
     */
    public static void setGameRewardVideo(String adKey) {
        String key = generateKey(KEY_GAME_REWARD_VIDEO);
        try {
            // Per-user write, read back by getGameRewardVideo.
            if (!TextUtils.isEmpty(key)) {
                getAdSharedPreferences().edit().putString(key, adKey).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取app启动广告ad key
     */
    public static String getAppSplashAD() {
        String adKey = "";
        // "" when nothing is saved, no user is known, or the read fails.
        String key = generateKey(KEY_APP_SPLASH_AD);
        try {
            if (!TextUtils.isEmpty(key)) {
                adKey = getAdSharedPreferences().getString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adKey;
    }


    /**
     * 保存app启动广告ad key
     */
    public static void setAppSplashAD(String adKey) {
        String key = generateKey(KEY_APP_SPLASH_AD);
        try {
            // Replaces the splash ad key for the current user.
            if (!TextUtils.isEmpty(key)) {
                getAdSharedPreferences().edit().putString(key, adKey).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告，获取看过广告的日期
     */
    public static String getAdWatchedDay() {
        String day = "";
        // The day is stored as an opaque string; comparing it with today is up to the caller.
        String key = generateKey(KEY_DAY_AD_WATCHED);
        try {
            if (!TextUtils.isEmpty(key)) {
                day = getAdSharedPreferences().getString(key, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 广告，更新看过广告的日期
     */
    public static void updateAdWatchedDay(String day) {
        String key = generateKey(KEY_DAY_AD_WATCHED);
        try {
            if (!TextUtils.isEmpty(key)) {
                // Overwrites the last watched day for this user.
                getAdSharedPreferences().edit().putString(key, day).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取昵称修改次数
     */
    public static int getChangeNicknameCount() {
        // 0 when nothing has been stored for this user or the read fails.
        int changeNicknameCount = 0;
        String key = generateKey(KEY_CHANGE_NICKNAME_COUNT);

        try {
            changeNicknameCount = getXSharedPreferences().getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return changeNicknameCount;
    }

    public static void setChangeNicknameCount(int changeNicknameCount) {
        String key = generateKey(KEY_CHANGE_NICKNAME_COUNT);
        try {
            // Stores the count the caller passes, in the X file under the per-user key.
            getXSharedPreferences().edit().putInt(key, changeNicknameCount).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 恋爱状态
     */
    public static LoveStatus getCustomLoveStatus() {
        String key = generateKey(KEY_CUSTOM_LOVE_STATUS);
        // Returns null when no user is known, nothing is stored, or the JSON cannot be parsed.
        LoveStatus loveStatus = null;
        try {
            if (!TextUtils.isEmpty(key)) {
                String loveStatusStr = getXSharedPreferences().getString(key, "");
                if (!TextUtils.isEmpty(loveStatusStr)) {
                    loveStatus = getGson().fromJson(loveStatusStr, LoveStatus.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loveStatus;
    }

    /**
     * 保存恋爱状态
     *
     * @param loveStatus 恋爱状态
     */
    public static void saveCustomLoveStatus(LoveStatus loveStatus) {
        String key = generateKey(KEY_CUSTOM_LOVE_STATUS);

        try {
            // Skips a null status and the no-user case, leaving any earlier status in place.
            if (!TextUtils.isEmpty(key) && loveStatus != null) {
                String loveStatusJson = getGson().toJson(loveStatus);

                getXSharedPreferences().edit().putString(key, loveStatusJson).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static Gson getGson() {
        // One Gson is created on first use and then reused for every JSON read and write in this
        // class.
        if (GSON == null) {
            GSON = new Gson();
        }

        return GSON;
    }


    /**
     * 获取缓存的首页背景
     */
    public static MainPageBgResponse getMainPageBg() {
        MainPageBgResponse pageBg = null;
        String key = generateKey(KEY_MAIN_PAGE_BG);

        try {
            if (!TextUtils.isEmpty(key)) {
                // Unlike the other JSON values, the page background is cached in the default file
                // rather than the X file.
                String pageBgStr = getSharedPreferences().getString(key, "");
                if (!TextUtils.isEmpty(pageBgStr)) {
                    pageBg = getGson().fromJson(pageBgStr, MainPageBgResponse.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageBg;
    }

    /**
     * 缓存首页的背景
     */
    public static void updateMainPageResponse(MainPageBgResponse pageBg) {
        String key = generateKey(KEY_MAIN_PAGE_BG);

        // A null response is ignored, so the cached background stays in place.
        if (pageBg != null) {
            try {
                String pageBgStr = getGson().toJson(pageBg);

                getSharedPreferences().edit().putString(key, pageBgStr).apply();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * reward video order
     */
    public static boolean isRewardVideoOrderOn() {
        boolean orderOn = false;
        String key = generateKey(KEY_REWARD_VIDEO_ORDER);
        try {
            if (!TextUtils.isEmpty(key)) {
                // Default false until setRewardVideoOrderOn stores true for this user.
                orderOn = getSharedPreferences().getBoolean(key, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderOn;
    }


    /**
     * 奖励视频顺序开启
     */
    public static void setRewardVideoOrderOn(boolean orderOn) {
        String key = generateKey(KEY_REWARD_VIDEO_ORDER);
        try {
            if (!TextUtils.isEmpty(key)) {
                // Per-user flag in the default file.
                getSharedPreferences().edit().putBoolean(key, orderOn).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取上次观看的记录ID
     */
    public static int getLastRecordId() {
        // -1 is the not-set value, returned when no user is known, nothing is stored, or the read
        // fails.
        int lastRecordId = -1;
        String key = generateKey(KEY_FILM_LAST_RECORD);
        try {
            if (!TextUtils.isEmpty(key)) {
                lastRecordId = getDSharedPreferences().getInt(key, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastRecordId;
    }

    /**
     * 设置上次观看的记录ID
     */
    public static void setLastRecordId(int id) {
        String key = generateKey(KEY_FILM_LAST_RECORD);
        try {
            if (!TextUtils.isEmpty(key)) {
                // Stored per user, so each account keeps its own last record.
                getDSharedPreferences().edit().putInt(key, id).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取电影上次播放位置
     */
    public static long getLastPosition() {
        long lastPosition = 0;
        String key = generateKey(KEY_FILM_LAST_POSITION);
        try {
            if (!TextUtils.isEmpty(key)) {
                // The position is stored as a long, so a value written by setLastPosition reads
                // back without narrowing.
                lastPosition = getDSharedPreferences().getLong(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastPosition;
    }

    /**
     * 设置电影上次播放位置
     */
    public static void setLastPosition(long pos) {
        String key = generateKey(KEY_FILM_LAST_POSITION);
        try {
            if (!TextUtils.isEmpty(key)) {
                // Overwrites the previous position for this user.
                getDSharedPreferences().edit().putLong(key, pos).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取条件弹窗状态
     */
    public static int getConstraintPopStatus(boolean hasTokenId, int idOrDeviceId) {
        int status = 0;
        // Two key layouts share one file. With a token id the key is user id, constant, "_" and
        // id, for example 42con_pos_7. Without one it is id, "_" and constant with no user prefix,
        // for example 7_con_pos. Values saved under one layout are not seen under the other.
        if (hasTokenId) {
            String key = generateKey(KEY_CONSTRAINT_POSITION + "_" + idOrDeviceId);
            if (!TextUtils.isEmpty(key)) {
                status = getPopSharedPreferences().getInt(key, 0);
            }
        } else {
            String key = idOrDeviceId + "_" + KEY_CONSTRAINT_POSITION;
            // No user prefix here, so this read does not depend on a current user existing.
            status = getPopSharedPreferences().getInt(key, 0);
        }
        return status;
    }

    /**
     * 设置条件弹窗状态
     */
    public static void saveConstraintPopStatus(boolean hasTokenId, int idOrDeviceId, int status) {
        if (hasTokenId) {
            // Must be called with the same hasTokenId value as the later read, or the status lands
            // under the other key layout.
            String key = generateKey(KEY_CONSTRAINT_POSITION + "_" + idOrDeviceId);
            if (!TextUtils.isEmpty(key)) {
                getPopSharedPreferences().edit().putInt(key, status).apply();
            }
        } else {
            String key = idOrDeviceId + "_" + KEY_CONSTRAINT_POSITION;
            getPopSharedPreferences().edit().putInt(key, status).apply();
        }
    }

    /**
     * 获取信息弹窗状态
     */
    public static int getInformationPopStatus(boolean hasTokenId, int idOrDeviceId) {
        int status = 0;
        if (hasTokenId) {
            // Same two key layouts as the constraint status, with inf_pos as the constant:
            // 42inf_pos_7 or 7_inf_pos.
            String key = generateKey(KEY_INFORMATION_POSITION + "_" + idOrDeviceId);
            if (!TextUtils.isEmpty(key)) {
                status = getPopSharedPreferences().getInt(key, 0);
            }
        } else {
            String key = idOrDeviceId + "_" + KEY_INFORMATION_POSITION;
            status = getPopSharedPreferences().getInt(key, 0);
        }
        return status;
    }

    /**
     * 设置信息弹窗状态
     */
    public static void saveInformationPopStatus(boolean hasTokenId, int idOrDeviceId, int status) {
        if (hasTokenId) {
            // The write side of getInformationPopStatus, using the same layout choice.
            String key = generateKey(KEY_INFORMATION_POSITION + "_" + idOrDeviceId);
            if (!TextUtils.isEmpty(key)) {
                getPopSharedPreferences().edit().putInt(key, status).apply();
            }
        } else {
            String key = idOrDeviceId + "_" + KEY_INFORMATION_POSITION;
            getPopSharedPreferences().edit().putInt(key, status).apply();
        }
    }


    /**
     * 获取VIP Url
     *
     * @return 返回VIP Url
     */
    public static String getVipCenterUrl() {
        String vipCenterUrl = "";
        try {
            // Fixed key with no user prefix, so one url is shared by every account.
            vipCenterUrl = getVipSharedPreferences().getString(KEY_VIP_CENTER_URL, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vipCenterUrl;
    }

    /**
     * 缓存VIP Url
     */
    public static void saveVipCenterUrl(String date) {
        try {
            // Replaces the shared url; the value is stored as given.
            getVipSharedPreferences().edit().putString(KEY_VIP_CENTER_URL, date).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取今天绑定码输入错误的次数
     * @param subKey 缓存用
     */
    public static int getBindCodeInputErrorCountOfToday(String subKey) {
        int count = 0;
        // The key starts with whatever DateUtils.getToday returns, so on a new day the key changes
        // and the count reads 0 again.
        String key = DateUtils.getToday() + subKey;
        try {
            count = getBindSharedPreferences().getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 设置绑定码输入错误的次数
     * @param subKey 缓存用
     * @param count 次数
     */
    public static void updateBindCodeInputErrorCountOfToday(String subKey, int count) {
        String key = DateUtils.getToday() + subKey;
        try {
            // The caller supplies the new total, so it must read the current count first to add
            // one.
            getBindSharedPreferences().edit().putInt(key, count).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以当前用户id为前缀生成key，无当前用户时返回空字符串
     */
    private static String generateKey(String key) {
        // The current user is looked up on every call, so the prefix follows whatever getUserInfo
        // returns at that moment. A value saved for one user is therefore not visible after the
        // user changes. For example, user 42 and key_show_guide give 42key_show_guide.
        UserType currentUser = App.getInstance().getPersistence().getUserInfo();
        if (currentUser != null) {
            return currentUser.getId() + key;
        }
        // The empty string is the no-user signal that most callers check with TextUtils.isEmpty
        // before reading or writing.
        return "";
    }
}
