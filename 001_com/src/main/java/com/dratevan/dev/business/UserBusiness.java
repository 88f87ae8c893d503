/*
 * Loads the user profile from the loveNoteApiServiceV2 service, spreads it into AppPreferences and
 * PrefereInfo values, and then notifies listeners. refreshUserProfile runs only for a saved user
 * and calls getUserProfile. On success it fetches new code rows through JscodeBusiness when the
 * reported jsv is higher, then posts UserProfileRefreshEvent. The Observable form of
 * getUserProfile does all the storing in doOnNext, so the data is stored before any subscriber
 * sees it; the listener form just subscribes to it.
 */
package com.dratevan.dev.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.event.UserProfileRefreshEvent;
import com.dratevan.dev.event.Days21UpdateEvent;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.net.callback.UserProfileCallBack;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.thirdplatform.ThirdAccountBinder;
import com.dratevan.dev.util.GtuiPushUtil;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.database.UserDatabase;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

public class UserBusiness {

    public static void refreshUserProfile(final UserDatabase userDatabase) {
        final AppPreferences preferences = App.getInstance().getPersistence();
        final UserType userType = preferences.getUserInfo();
        // With no saved user there is no request and no event.
        if (userType != null) {
            final BaseTaskListener baseTaskListener = new BaseTaskListener() {
                @Override
                public void taskOk(Object o) {
                    final UserProfileCallBack userProfileCallBack = (UserProfileCallBack) o;
                    MyLog.d("JSCODE oldv:" + PrefereInfo.jsv.getValue() + " newv:" + userProfileCallBack.getJsv());
                    // jsv is raised only after the new rows are stored, so a failed fetch is
                    // retried on the next refresh. For example, a stored 3 and a reported 5
                    // trigger a fetch that then stores 5.
                    if (PrefereInfo.jsv.getValue() < userProfileCallBack.getJsv()) {
                        JscodeBusiness business = new JscodeBusiness();
                        business.setTaskListener(new BaseTaskListener() {
                            @Override
                            public void taskOk(Object o) {
                                PrefereInfo.jsv.setValue(userProfileCallBack.getJsv());
                            }

                            @Override
                            public void taskError(int i) {

                            }
                        });
                        business.getJscode(userDatabase);
                    }
                    // Posted at once, without waiting for the code fetch to finish.
                    EventBus.getDefault().post(new UserProfileRefreshEvent());
                }

                @Override
                public void taskError(int i) {

                }
            };
            new UserBusiness().getUserProfile(preferences, userType.getId(), userType.getGender(), baseTaskListener, MainActivity.INSTANCE);
        }
    }

    public void getUserProfile(final AppPreferences preferences, final int userId, final int gender, final BaseTaskListener baseTaskListener, final Context context) {
        // Storing already happened in doOnNext before this subscriber runs; data may be null and
        // is passed on as it is.
        getUserProfile(preferences, userId, gender).subscribe(userProfileTypeBaseJsonType -> {
            UserProfileCallBack data = userProfileTypeBaseJsonType.getData();
            if (baseTaskListener != null) {
                baseTaskListener.taskOk(data);
            }
        }, throwable -> {
            if (baseTaskListener != null) {
                baseTaskListener.taskError(0);
            }
        });
    }

    public Observable<BaseJsonType<UserProfileCallBack>> getUserProfile(final AppPreferences preferences, final int userId, final int gender) {

        // Runs before the request, and any exception is only printed, so it cannot stop the
        // profile load.
        try {
            ThirdAccountBinder.fetchThirdAccounts(App.getInstance().getApplicationContext(), userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return App.getInstance().getAppComponent()
                .loveNoteApiServiceV2()
                .getUserProfile(userId, 1, 0)
                .compose(RxSchedulers2.applySchedulers())
                .doOnNext(data -> {
                    UserProfileCallBack body = data.getData();

                    // gender decides which partner is the user: 1 stores male as the user and
                    // female as the other, and 2 does the reverse. Any other value leaves both
                    // unchanged.
                    if (gender == 1) {
                        preferences.setUserInfo(body.getUser().getMale());
                        preferences.setOtherInfo(body.getUser().getFemale());
                    } else if (gender == 2) {
                        preferences.setUserInfo(body.getUser().getFemale());
                        preferences.setOtherInfo(body.getUser().getMale());
                    }

                    // A failure here is only printed. A null phone or email is stored as an empty
                    // string.
                    try {
                        preferences.setLastTelephone(Objects.toString(preferences.getUserInfo().getTelephone(), ""));
                        preferences.setLastEmail(Objects.toString(preferences.getUserInfo().getEmail(), ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    preferences.setLoverInfo(body.getLover());

                    // Empty settings strings are skipped, so settings stored earlier are kept.
                    if (!TextUtils.isEmpty(body.getLover_settings())) {
                        preferences.setLoverSettingsInfo(body.getLover_settings());
                    }
                    if (!TextUtils.isEmpty(body.getUser_settings())) {
                        preferences.setUserSettingsInfo(body.getUser_settings());
                    }

                    // A missing relation resets both flags to 0.
                    PrefereInfo.showInvite.setValue(body.getRelation() == null ? 0 : body.getRelation().getShow_invite());
                    PrefereInfo.firstLogin.setValue(body.getRelation() == null ? 0 : body.getRelation().getFirst_login());

                    PrefereInfo.loverLocation.setValue(body.getLover_location());
                    // Uses the same suffix stripping as LocationController's city text. A null
                    // city becomes an empty string.
                    PrefereInfo.loveCities.setValue(Objects.toString(body.getLover_city(), "").replaceAll("省|市|县|自治区|壮族|回族|维吾尔|特别行政区|生产建设兵团|自治区", ""));

                    // A null love day stores 0, which makes LoverBusiness compute the days from
                    // the saved date instead.
                    PrefereInfo.loveDay.setValue(body.getLove_day() != null ? body.getLove_day() : 0);

                    // The stored flag makes push registration and the device post happen only
                    // once, not on every refresh.
                    if (!preferences.isPushRegistered()) {
                        App.getInstance().getAppComponent().pushClient().register(App.getInstance());
                        GtuiPushUtil.postDevice(3);
                        preferences.setPushRegistered(true);
                    }
                    // days21 takes priority: when it is present, any signin data is not stored.
                    if (body.getDays21() != null) {
                        PrefereInfo.day21.setValue(new Gson().toJson(body.getDays21()));
                        EventBus.getDefault().post(new Days21UpdateEvent());
                    } else if (body.getSignin() != null) {
                        PrefereInfo.dailySigninURL.setValue(body.getSignin().getUrl());
                        PrefereInfo.dailySigninNumber.setValue(body.getSignin().getNumber());
                    }
                });
    }
}
