/*
 * Connects to RongIMClient by fetching a token from SingleApi and passing it to
 * RongIMClient.connect. connect3 starts the flow. When the SDK reports a bad token or one of the
 * listed error codes, reconnect fetches a fresh token and connects again, using a shared budget of
 * three retries that only logout3 refills. Constructing the manager registers RongMessageHandler's
 * receive listener, and all token requests are held in one CompositeDisposable that logout3
 * clears.
 */
package com.dratevan.dev.rongcould;

import android.text.TextUtils;

import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.bean.RongTokenResponse;

import timber.log.Timber;
import io.reactivex.Observable;
import io.rong.imlib.RongIMClient;

public class RongConnectionManager {

    /**
     * Holds every pending token request so that logout3 can drop them all with one clear call.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private static final int MAX_RECONNECT_COUNT = 3;
    /**
     * Retries left. reconnect decrements it and only logout3 resets it, so connect3 alone does not
     * refill it; after three failed retries it is 0 and later errors are only logged.
     */
    private int reconnectCount = MAX_RECONNECT_COUNT;

    public RongConnectionManager() {
        RongIMClient.setOnReceiveMessageListener(RongMessageHandler.getInstance().receiveListener);
    }

    public void connect3() {
        Timber.d("connect() called");
        // An empty token skips the connect, and a failed request is only logged; neither case
        // triggers reconnect.
        disposables.add(fetchRongToken(0).subscribe(tokenResponse -> {
            String token = tokenResponse.getToken();
            if (!TextUtils.isEmpty(token)) {
                connectRongIM(token);
            }
        }, throwable -> Timber.e(throwable, "fetch rong token failed")));
    }

    public void logout3() {
        Timber.d("logout() called");
        try {
            reconnectCount = MAX_RECONNECT_COUNT;
            RongIMClient.getInstance().logout();
            disposables.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reconnect() {
        Timber.d("_reconnect() called");
        if (reconnectCount > 0) {
            reconnectCount -= 1;
            disposables.add(fetchRongToken(1)
                    .subscribe(tokenResponse -> {
                        String token = tokenResponse.getToken();
                        if (!TextUtils.isEmpty(token)) {
                            connectRongIM(token);
                        }
                    }, throwable -> Timber.e(throwable, "fetch rong token failed"))
            );
        }
    }

    /**
     * connect3 passes 0 and reconnect passes 1; the second argument to getRongToken is always 2.
     */
    private Observable<RongTokenResponse> fetchRongToken(int isReceiver) {
        return SingleApi.getRongToken(isReceiver, 2).toObservable();
    }

    private void connectRongIM(String token) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Timber.d("token incorrect");
                reconnect();
            }

            @Override
            public void onSuccess(String s) {
                Timber.d("RongIMClient connect success");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Timber.d("RongIMClient connect error: %s", errorCode);
                // Only these codes lead to a retry; every other error is just logged.
                if (errorCode == RongIMClient.ErrorCode.PARAMETER_ERROR ||
                        errorCode == RongIMClient.ErrorCode.UNKNOWN ||
                        errorCode == RongIMClient.ErrorCode.BIZ_ERROR_INVALID_PARAMETER ||
                        errorCode == RongIMClient.ErrorCode.BIZ_ERROR_DATABASE_ERROR ||
                        errorCode.getValue() == 34001 ||
                        errorCode.getValue() == 32054 ||
                        errorCode.getValue() == 32061 ) {
                    reconnect();
                }

            }
        });
    }

}
