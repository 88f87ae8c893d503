package com.dratevan.dev.net.api;

import com.dratevan.dev.business.BaseRequest;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of a delete request: the server's reply goes to onSuccess, any error to onFailure.
 */
public abstract class DeleteCallbackWrapper extends DisposableObserver<BaseRequest> {

    protected abstract void onSuccess(BaseRequest data);

    protected abstract void onFailure(Throwable throwable);

    @Override
    public void onNext(BaseRequest data) {
        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }
}
