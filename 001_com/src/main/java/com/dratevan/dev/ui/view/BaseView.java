/*
 * Base for controllers that wrap an inflated layout instead of subclassing View. Every constructor
 * ends in the View-taking one, which stores the context and root view and creates UIHandler with
 * this object as its callback. Subclasses override onClick and handleMessage to react to clicks
 * and messages. Helpers look up children in the root view and show toasts.
 */
package com.dratevan.dev.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.dev.helper.ToastHelper;

public class BaseView implements View.OnClickListener, Handler.Callback {
    private View mView;
    private Context mContext;
    protected Handler UIHandler;

    public BaseView(Context context, int layoutId) {
        // Inflating with a null parent leaves the root view's layout params unset, whereas the
        // next constructor keeps them by passing the parent without attaching.
        this(context, LayoutInflater.from(context).inflate(layoutId, null));
    }

    public BaseView(Context context, int layoutId, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public BaseView(Context context, View view) {
        mContext = context;
        mView = view;
        // The Handler binds to the constructing thread's Looper, so instances must be created on a
        // thread that has one, such as the main thread.
        UIHandler = new Handler(this);
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View v) {

    }

    protected Context getContext() {
        return mContext;
    }

    protected View findViewById(int id) {
        return mView.findViewById(id);
    }

    protected Activity getActivity(){
        // Precondition: the context given to the constructor must be an Activity, or this cast
        // throws ClassCastException.
        return (Activity)mContext;
    }


    protected void showToast(int resId) {
        ToastHelper.showToast(getContext().getString(resId));
    }

    protected void showToast(String text) {
        ToastHelper.showToast(text);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall back to its own handling; subclasses return true
        // for the messages they consume.
        return false;
    }
}
