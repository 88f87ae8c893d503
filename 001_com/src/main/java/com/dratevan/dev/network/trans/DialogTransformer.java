/*
 * Wraps a Maybe so that a progress dialog shows on subscription and is dismissed when the Maybe
 * ends by success, error, completion or disposal.
 */
package com.dratevan.dev.network.trans;

import android.app.Activity;
import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevan.dev.contextutil.DialogsKt;

import timber.log.Timber;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;

public class DialogTransformer<T> implements MaybeTransformer<T, T> {

    private Dialog mDialog;

    public DialogTransformer(Dialog dialog) {
        mDialog = dialog;
    }

    /**
     * Builds the progress dialog from the tip text through the shared dialog helper.
     */
    public DialogTransformer(Activity activity, String tip) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        mDialog = DialogsKt.makeProgress(builder, tip);
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        // The dialog is shown on the subscribing thread. Exceptions, such as those from a window
        // that is already gone, are printed and swallowed, so the request still runs.
        return upstream.doOnSubscribe(disposable -> {
            Timber.d("DialogTransformer, doOnSubscribe accept() called");
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }



        }).doFinally(() -> {
            // doFinally covers every way the Maybe ends, so the dialog does not stay up after the
            // request.
            try {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }
}
