package com.dratevan.dev.util2;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Stream transformers of the app: work on the io thread, results on the main thread, an optional
 * progress dialog while the request runs, and checked variants that turn an unsuccessful HTTP
 * response into an error. Many names stand for the same transformer, as the callers use them.
 */
public class RxSchedulers2 {

    /** Subscribes on io, observes on the main thread. */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> schedulers() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> network() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> io() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> applyAsync() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> listSchedulers() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> defaultSchedulers() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> transformer() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> upload() {
        return ioToMain();
    }

    public static <T> ObservableTransformer<T, T> applyBackgroundSchedulers() {
        return ioToMain();
    }

    public static <T> SingleTransformer<T, T> singleTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Only observes on the main thread. */
    public static <T> ObservableTransformer<T, T> mainThread() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> observeOnMain() {
        return mainThread();
    }

    /** Only subscribes on io. */
    public static <T> ObservableTransformer<T, T> subscribeOnIo() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    /** An HTTP response that is not 2xx becomes an HttpException; other items pass. */
    public static <T> ObservableTransformer<T, T> checkResult() {
        return upstream -> upstream.flatMap(item -> {
            if (item instanceof Response && !((Response<?>) item).isSuccessful()) {
                return Observable.<T>error(new HttpException((Response<?>) item));
            }
            return Observable.just(item);
        });
    }

    public static <T> ObservableTransformer<T, T> apiTransformer() {
        return checkResult();
    }

    public static <T> ObservableTransformer<T, T> ioToMainChecked() {
        return upstream -> upstream.compose(RxSchedulers2.<T>ioToMain()).compose(RxSchedulers2.<T>checkResult());
    }

    /** A progress dialog with the message from subscription to the end (or disposal) of the stream. */
    public static <T> ObservableTransformer<T, T> withLoading(Context context, String message) {
        return upstream -> {
            final ProgressDialog[] dialog = new ProgressDialog[1];
            return upstream
                    .doOnSubscribe(d -> {
                        dialog[0] = new ProgressDialog(context);
                        dialog[0].setMessage(message);
                        dialog[0].setCancelable(false);
                        dialog[0].show();
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        if (dialog[0] != null && dialog[0].isShowing()) {
                            dialog[0].dismiss();
                        }
                    });
        };
    }

    public static <T> ObservableTransformer<T, T> withProgress(Context context, String message) {
        return withLoading(context, message);
    }

    public static <T> ObservableTransformer<T, T> applyLoading(Context context, String message) {
        return withLoading(context, message);
    }

    public static <T> ObservableTransformer<T, T> showLoading(Context context, String message) {
        return withLoading(context, message);
    }

    public static <T> ObservableTransformer<T, T> withProgressDialog(Context context, String message) {
        return withLoading(context, message);
    }

    public static <T> ObservableTransformer<T, T> withLoadingDialog(Context context, String message) {
        return withLoading(context, message);
    }

    /** io to main with a progress dialog. */
    public static <T> ObservableTransformer<T, T> applySchedulersWithDialog(Context context, String message) {
        return upstream -> upstream.compose(RxSchedulers2.<T>ioToMain()).compose(RxSchedulers2.<T>withLoading(context, message));
    }
}
