/*
 * Adds user-facing side effects to failed requests without changing their outcome. Each error is
 * inspected, a toast or an app-wide EventBus event follows, and the same error is then passed on.
 * LNResponseError failures are routed first by HTTP status, then by the server's own code. Any
 * other throwable is treated as a network problem. An expired token starts a background refresh
 * that stores the new token but does not retry the failed call.
 */
package com.dratevan.dev.network.trans;

import android.text.TextUtils;

import com.dratevan.dev.App;
import com.dratevan.dev.event.HttpEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.network.bean.UserLoginResponse;
import com.dratevan.dev.persistence.type.Oauth2Type;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.observers.DisposableMaybeObserver;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description： MaybeTransformer
 * 对于特定的http错误码做相应的处理
 */

public class LNResponseErrorTransformer<T> implements MaybeTransformer<T, T> {

    /**
     * Server codes whose message should not be toasted. Only handleCommonError reads this set, so
     * the 401, 500 and 503 branches ignore it.
     */
    private Set<Integer> excludeCodes;

    /**
     * Leaves excludeCodes null, so every common error is toasted.
     */
    public LNResponseErrorTransformer() {

    }

    public LNResponseErrorTransformer(Set<Integer> excludeCodes) {
        this.excludeCodes = excludeCodes;
    }

    private static final int HTTP_BAD_REQUEST = 400;
    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int HTTP_INTERNAL_ERROR = 500;
    private static final int HTTP_UNAVAILABLE = 503;

    //账户已删除
    private static final int ACCOUNT_DELETED = -2002;

    //表示oauth2  token 过期了
    private static final int AUTH_TOKEN_EXPIRED = -20105;
    /**
     * 老版本的应用，直接被服务器踢下线了
     */
    private static final int AUTH_TOKEN_LEGACY = -20103;

    /**
     * 账户被解绑了
     */
    private static final int AUTH_UNBIND = -20109;

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        // Successful values pass through untouched; only errors reach this handler.
        return upstream.onErrorResumeNext(e -> {
            if (e instanceof LNResponseError) {
                handleLNResponseError((LNResponseError) e);
            } else {
                handleOtherError();
            }
            // Re-emits the original error so the subscriber's own onError still runs after the
            // toast or event.
            return Maybe.error(e);
        });
    }
    private void handleLNResponseError(LNResponseError error) {
        int httpStatusCode = error.getHttpStatusCode();
        int code = error.getCode();
        String message = error.getError();
        String extra = error.getExtra();
        // Status is checked before the server code. For example, a 401 with code -20105 starts a
        // token refresh, while a 409 falls to the default branch and toasts the server message.
        switch (httpStatusCode) {
            case HTTP_BAD_REQUEST:
                handleBadRequest(code, message, extra);
                break;
            case HTTP_UNAUTHORIZED:
                handleAuthError(code, message);
                break;
            case HTTP_INTERNAL_ERROR:
                ToastHelper.show("服务器有点忙");
                break;
            case HTTP_UNAVAILABLE:
                ToastHelper.show("服务器开了个小差，请稍后再试");
                break;
            default:
                handleCommonError(code, message);
                break;
        }
    }
    private void handleAuthError(int code, String message) {
        if (AUTH_TOKEN_EXPIRED == code) {
            loginWithRefreshToken();
        } else if (AUTH_TOKEN_LEGACY == code || AUTH_UNBIND == code) {
            // Event type 1 carries the server message to EventBus subscribers when the session was
            // kicked or unbound.
            EventBus.getDefault().post(new HttpEvent(1, message));
        }
    }
    /**
     * Only -2002 gets special handling; other 400 codes behave like the default branch.
     */
    private void handleBadRequest(int code, String message, String extra) {
        if (ACCOUNT_DELETED == code) {
            try {
                // extra must hold a JSON object. A null or malformed value makes the parse fail,
                // the exception is caught, and nothing is shown.
                JSONObject jsonObject = new JSONObject(extra);
                String msg = jsonObject.optString("msg");
                // With a url key, an event of type 2 carries msg, the ok and cancel labels, and
                // the url; without one, only msg is toasted.
                if (jsonObject.has("url")) {
                    String url = jsonObject.optString("url");
                    String ok = jsonObject.optString("ok");
                    String cancel = jsonObject.optString("cancel");
                    EventBus.getDefault().post(new HttpEvent(2, msg, ok, cancel, url));
                } else {
                    ToastHelper.show(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            handleCommonError(code, message);
        }
    }
    /**
     * Runs fire-and-forget: the refresh result is not linked to the request that failed.
     */
    private void loginWithRefreshToken() {
        Oauth2Type oauth2Type = App.getInstance().getPersistence().getOauthInfo();
        // Without a stored, non-empty refresh token nothing happens.
        if (oauth2Type != null && !TextUtils.isEmpty(oauth2Type.getRefresh_token())) { //此时需要刷新token
            // Composes a fresh transformer with no excluded codes, so a failed refresh goes
            // through the same handling as any other request.
            SingleApi.loginWithRefreshToken(oauth2Type.getRefresh_token())
                    .compose(new LNResponseErrorTransformer<UserLoginResponse>())
                    .subscribeWith(new DisposableMaybeObserver<UserLoginResponse>() {
                        @Override
                        public void onSuccess(UserLoginResponse userLoginResponse) {
                            // The new token is saved only when the response contains one.
                            Oauth2Type oauth2Type = userLoginResponse.getAccessTokenInfo();
                            if (oauth2Type != null) {
                                App.getInstance().getPersistence().setOauthInfo(oauth2Type);
                            }
                            // The observer disposes itself in each terminal callback.
                            dispose();
                        }
                        @Override
                        public void onError(Throwable e) {
                            dispose();
                        }

                        @Override
                        public void onComplete() {
                            dispose();
                        }
                    });
        }
    }

    private void handleCommonError(int code, String message) {
        // For example, with excludeCodes {1001}, an error with code 1001 is silent, while one with
        // code 1002 toasts its message.
        if (excludeCodes != null && excludeCodes.contains(code)) {
            return;
        }
        ToastHelper.show(message);
    }

    /**
     * Every throwable that is not an LNResponseError ends here, whatever its real cause.
     */
    private void handleOtherError() {
        ToastHelper.show("无网络，请检查你的网络");
    }
}
