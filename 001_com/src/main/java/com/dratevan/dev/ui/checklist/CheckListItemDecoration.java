/*
 * Adds horizontal spacing around RecyclerView items as fractions of the whole device screen width,
 * not the RecyclerView's width. The first item gets extra left space and the last item gets extra
 * right space.
 */
package com.dratevan.dev.ui.checklist;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CheckListItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(parent.getChildAdapterPosition(view) == 0) {
            outRect.left = (int) (Resources.getSystem().getDisplayMetrics().widthPixels  * 0.1);
        }
        // On a 1080 px screen, the last item gets 108 px on its right and every other item gets 54
        // px. A lone item at position 0 gets 108 px on both sides.
        if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = (int) (Resources.getSystem().getDisplayMetrics().widthPixels  * 0.1);
        }
        else {
            outRect.right = (int) (Resources.getSystem().getDisplayMetrics().widthPixels   * 0.05);
        }
    }
}
