/*
 * Completes a login or registration for one activity. When a profile load is requested,
 * loadUserProfile fetches the user's profile behind a loading indicator; otherwise it opens the
 * bind-code screen. After a successful fetch it records whether the user just registered, posts a
 * LoginEvent on the default EventBus and opens the main page. dispose() cancels a fetch that is
 * still in flight.
 */
package com.dratevan.dev.ui.start.login;

import android.app.Activity;

import com.dratevan.dev.App;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util2.RxSchedulers2;

import org.greenrobot.eventbus.EventBus;

public class UserProfileLoader {

    private Activity activity;
    private boolean isRegister;
    private boolean loadProfile;
    private int relationId;
    private int userId;

    private io.reactivex.disposables.CompositeDisposable disposable;

    public UserProfileLoader(Activity activity, boolean isRegister, boolean loadProfile,
                             int relationId, int userId) {

        this.activity = activity;
        this.isRegister = isRegister;
        this.loadProfile = loadProfile;
        this.relationId = relationId;
        this.userId = userId;
    }

    public void loadUserProfile() {

        if (loadProfile) {
            disposable = new io.reactivex.disposables.CompositeDisposable();

            disposable.add(new UserBusiness().getUserProfile(App.getInstance().getPersistence(),
                    userId, relationId)
                    .compose(RxSchedulers2.withLoading(activity, "初始化用户信息..."))
                    .subscribe(this::onProfileLoaded, Throwable::printStackTrace));

        } else {
            //设置绑定码
            LNBindCodeActivity.start(activity, isRegister, false);
        }
    }

    private void onProfileLoaded(BaseJsonType baseJsonType) throws Exception {
        //标记是否是新注册用户
        LNSPUtils.setJustRegistered(userId, isRegister);

        // The registration flag is saved before the event is posted and the main page opened, so
        // it is already stored when either runs.
        EventBus.getDefault().post(new LoginEvent(userId));

        // The page mode follows isRegister: 2 after a registration, 1 after a login.
        PageNavigator.openMainPage(activity, "", isRegister ? 2 : 1, isRegister);
    }

    public void dispose() {
        // Does nothing when loadUserProfile never took the profile path, because disposable is
        // then still null.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
