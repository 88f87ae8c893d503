/*
 * Binds NotifyActivity's message list and pull-to-refresh layout by looking both up in a view
 * tree, and unbind clears the two fields again so the activity stops holding the views.
 */
package com.dratevan.dev.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;

public class NotifyActivity_ViewBinding implements Unbinder {
    private NotifyActivity target;

    @UiThread
    public NotifyActivity_ViewBinding(NotifyActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotifyActivity_ViewBinding(NotifyActivity target, View source) {
        this.target = target;

        target.messageListView = Utils.findRequiredViewAsType(source, R.id.notify_listview, "field 'messageListView'", ListView.class);
        target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.notify_ptrlayout, "field 'ptrLayout'", SwipeRefreshLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifyActivity target = this.target;
        // A second unbind call fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageListView = null;
        target.ptrLayout = null;
    }
}
