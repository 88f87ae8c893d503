/*
 * Fetches a list of codes from the loveNoteApiServiceV2 service and replaces the rows stored
 * through jsCodeDao with it. The listener field is read only when the reply or the error arrives.
 */
package com.dratevan.dev.business;

import com.dratevan.dev.App;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.net.callback.JscodeCallBack;
import com.dratevan.dev.util.database.UserDatabase;

public class JscodeBusiness {

    private BaseTaskListener mBaseTaskListener;

    public void setTaskListener(final BaseTaskListener baseTaskListener) {
        this.mBaseTaskListener = baseTaskListener;
    }

    public void getJscode(final UserDatabase userDatabase) {
        App.getInstance().getAppComponent().loveNoteApiServiceV2().getJscode()
                .compose(RxSchedulers2.applySchedulers())
                .subscribe(jscodeTypeBaseJsonType -> {
                    JscodeCallBack data = jscodeTypeBaseJsonType.getData();
                    if (data == null) return;
                    // Old rows are deleted before the insert so the table holds only the latest
                    // list. A reply with null data leaves the table and the listener untouched.
                    userDatabase.jsCodeDao().deleteAll();
                    userDatabase.jsCodeDao().insert(data.getCodes());
                    if (mBaseTaskListener != null) mBaseTaskListener.taskOk(null);
                }, throwable -> {
                    if (mBaseTaskListener != null) mBaseTaskListener.taskError(0);
                });
    }
}
