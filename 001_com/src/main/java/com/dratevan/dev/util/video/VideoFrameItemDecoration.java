package com.dratevan.dev.util.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space before the first and after the last of the frame thumbnails, so the strip's ends
 * can scroll under the range bar's thumbs.
 */
public class VideoFrameItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int count;

    public VideoFrameItemDecoration(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = space;
        }
        if (position == count - 1) {
            outRect.right = space;
        }
    }
}
