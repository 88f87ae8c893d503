/* Stand-in for LoadingLayout (ezy.ui.layout, not served): switches between its content, an empty message and a loading spinner. */
package ezy.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {
    private TextView empty;
    private ProgressBar loading;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void ensureViews() {
        if (empty == null) {
            empty = new TextView(getContext());
            empty.setGravity(Gravity.CENTER);
            empty.setVisibility(GONE);
            addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loading = new ProgressBar(getContext());
            loading.setVisibility(GONE);
            addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private void show(View shown) {
        ensureViews();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isContent = child != empty && child != loading;
            child.setVisibility(child == shown || shown == null && isContent ? VISIBLE : GONE);
        }
    }

    public LoadingLayout setEmptyText(String text) {
        ensureViews();
        empty.setText(text);
        return this;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        ensureViews();
        show(loading);
    }

    public void showEmpty() {
        ensureViews();
        show(empty);
    }
}
