/*
 * Spaces the discover list items 18dp apart. Every item gets an 18dp bottom offset, and adapter
 * positions 0 to 2 also get an 18dp top offset. A view with no adapter position reports -1, so it
 * is treated as one of the first three.
 */
package com.dratevan.dev.ui.find;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.util.LNDimensionUtil;

public class DiscoverItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position <= 2) {
            outRect.top = (int) LNDimensionUtil.dp2px(18.0F);
        }
        outRect.bottom = (int) LNDimensionUtil.dp2px(18.0F);
    }
}
