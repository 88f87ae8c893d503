package com.dratevan.dev.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.dev.image.ToastHelper;

/**
 * Base view that wraps a root view and owns a {@link android.os.Handler} whose messages
 * are delivered to {@link #handleMessage(android.os.Message)}.
 */
public class BaseHandlerView implements Handler.Callback, View.OnClickListener {

    // The view of this screen.
    private View view;

    // The activity's context.
    private Context context;

    // The handler.
    protected Handler handler;

    /**
     * Constructor that inflates the view from a layout resource.
     *
     * @param context The context.
     * @param layoutResID The resource for the view to inflate.
     */
    public BaseHandlerView(Context context, int layoutResID) {
        // With no parent, the layout_* attributes on the XML root are not applied.
        this(context, LayoutInflater.from(context).inflate(layoutResID, null));
    }

    /**
     * Constructor that inflates the view from a layout resource.
     *
     * @param context The context.
     * @param layoutResID The resource for the view to inflate.
     * @param viewGroup The viewGroup used as parent for the inflated view.
     */
    public BaseHandlerView(Context context, int layoutResID, ViewGroup viewGroup) {
        // viewGroup only supplies layout params. The caller must attach the returned view.
        this(context, LayoutInflater.from(context).inflate(layoutResID, viewGroup, false));
    }

    /**
     * Constructor that sets a pre-inflated view to this view structure.
     *
     * @param context The base context for the screen.
     * @param view The view to use as root view of this view.
     */
    public BaseHandlerView(Context context, View view) {
    	this.context = context;
    	this.view = view;
        // The handler binds to the constructing thread's Looper, so construct this on a thread
        // that has one. Its messages reach handleMessage.
        this.handler = new Handler(this);

    }

    /**
     * Returns the view for this screen.
     *
     * @return The screen's view.
     */
    public View getView() {
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks the message as not handled. Subclasses override this to consume
        // messages.
        return false;
    }

    /**
     * Returns the context used for this activity.
     *
     * @return The context.
     */
    protected Context getContext() {
    	return context;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returns the view identified with that resource id relative to this view.
     *
     * @param viewResId The resource id of the child view we wish to get.
     * @return The view with that resource id or null if this view has no children
     *         with that resource id.
     */
    protected View findChildView(int viewResId) {
    	// Returns null when no child has that id.
    	return view.findViewById(viewResId);
    }

    /**
     * Returns the activity's base context.
     *
     * @return The context.
     */
    protected Activity getActivity() {
        // This only works when the constructor received an Activity. Any other Context throws
        // ClassCastException.
        return (Activity) context;
    }

    /**
     * Displays a toast with a text represented by a resource string.
     *
     * @param messageResId The resource for the message to show.
     */
    protected void showToast(int messageResId) {
        ToastHelper.show(getContext().getString(messageResId));
    }

    protected void showToastText(String text) {
        ToastHelper.show(text);
    }

}
