/*
 * Wraps two calls on the aiyaApiServiceV3 service and reports each result to a BaseTaskListener.
 * Both calls go through RxSchedulers2.applySchedulers() and hand the unwrapped data to taskOk, and
 * on any error they call taskError with 0. getUserProfile is static, while putUser needs an
 * instance.
 */
package com.dratevan.dev.business;

import com.dratevan.dev.App;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.net.body.AiyaUserRequest;
import com.dratevan.dev.net.callback.AiyaUserProfileCallBack;
import com.dratevan.dev.persistence.model.AiyaUser;

public class AiyaUserBusiness {

    public static void getUserProfile(final BaseTaskListener listener) {
        App.getInstance().getAppComponent().aiyaApiServiceV3()
                .getUserProfile().compose(RxSchedulers2.applySchedulers())
                .subscribe(aiyaType -> {
                    AiyaUserProfileCallBack callBack = aiyaType.getData();
                    // A reply with no data stops here, so the listener gets neither taskOk nor
                    // taskError.
                    if (callBack == null) return;

                    if (listener != null) {
                        listener.taskOk(callBack);
                    }

                }, throwable -> {
                    if (listener != null) {
                        // Every failure is reported with the same code 0, so listeners cannot tell
                        // kinds of error apart.
                        listener.taskError(0);
                    }
                });
    }


    public void putUser(int user_id, AiyaUserRequest.PutUserBody putUserBody, final BaseTaskListener listener) {
        App.getInstance().getAppComponent().aiyaApiServiceV3()
                .putUser(user_id, putUserBody).compose(RxSchedulers2.applySchedulers())
                .subscribe(userType -> {
                    // Unlike getUserProfile, null data is passed on to taskOk, so listeners must
                    // handle null.
                    AiyaUser aiyaUser = userType.getData();
                    if (listener != null) {
                        listener.taskOk(aiyaUser);
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.taskError(0);
                    }
                });
    }
}
