/*
 * Turns scroll events into four empty hooks for subclasses, checking edges first. Top wins over
 * bottom, and a direction is reported only away from both edges, so a list too short to scroll
 * only reports top, and a zero dy reports nothing.
 */
package com.dratevan.dev.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EdgeScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (!recyclerView.canScrollVertically(-1)) {
            onScrollTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrollBottom();
        } else if (dy < 0) {
            onScrollUp();
        } else if (dy > 0) {
            onScrollDown();
        }

    }

    public void onScrollUp() {}
    public void onScrollDown() {}
    public void onScrollTop() {}
    public void onScrollBottom() {}
}
