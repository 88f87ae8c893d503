/*
 * Snaps like PagerSnapHelper but shortens only the horizontal distance. The offset uses the full
 * device width from system resources, not the width of the RecyclerView. On a 1080px-wide screen,
 * 1080 × 0.05 × 0.5 = 27, so a 100px snap becomes 73px.
 */
package com.dratevan.dev.ui.find;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class OffsetPagerSnapHelper extends PagerSnapHelper {
    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = super.calculateDistanceToFinalSnap(layoutManager, targetView);
        double distance = out[0];
        double screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Shift the snap position by half of 5% of the screen width
        out[0] = (int) (distance - screenWidth * 0.05 * 0.5);
        return out;
    }
}
