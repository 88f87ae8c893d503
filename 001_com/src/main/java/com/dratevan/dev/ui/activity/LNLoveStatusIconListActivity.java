/*
 * Shows a six-column grid of 40 love-status icons and returns the tapped icon's number to the
 * calling activity. IconAdapter finds each cell's drawable by a name built from its position. A
 * tap sets RESULT_OK with that number under LNLoveStatusTitleActivity.KEY_ICON_REQUEST and
 * finishes. TopSpacingDecoration adds a fixed gap above every cell.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.LNDimensionUtil;

public class LNLoveStatusIconListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_status_icon_list);
        RecyclerView rv = findViewById(R.id.ln_love_status_icon_list_rv);
        IconAdapter adapter = new IconAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        TopSpacingDecoration decor = new TopSpacingDecoration();
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(decor);
        rv.setAdapter(adapter);
    }

    /**
     * Sets up the custom title bar with a left title text and the leftmost icon hidden; returning
     * false keeps any options menu from showing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar actionbar = new BackableActionBar(this);
        actionbar.setCenterTitleText("选择图标");
        actionbar.setLeftTitle("取消");
        actionbar.hideLeftestIcon();
        actionbar.restoreDefaultStyle();
        return false;
    }

    private static class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        IconViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ln_love_status_icon_item_iv);
        }
    }

    private static class IconAdapter extends RecyclerView.Adapter<IconViewHolder> {

        /**
         * Holds the activity so the adapter can inflate items, look up drawables and deliver the
         * result.
         */
        private LNLoveStatusIconListActivity activity;

        IconAdapter(LNLoveStatusIconListActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View iconView = LayoutInflater.from(activity).inflate(R.layout.ln_love_status_icon_item, parent, false);
            IconViewHolder viewHolder = new IconViewHolder(iconView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
            // Icon drawables are numbered from 1
            String iconKey = "ln_love_status_" + (position + 1);
            Resources resources = activity.getResources();
            String packageName = activity.getPackageName();
            // The drawable is looked up by name: position 0 gives ln_love_status_1 and position 39
            // gives ln_love_status_40.
            int drawableId = resources.getIdentifier(iconKey, "drawable", packageName);
            holder.iconView.setImageResource(drawableId);
            // The click lambda captures the bound position; the item count is fixed, so positions
            // don't shift.
            holder.itemView.setOnClickListener(view -> selectIcon(position, view));
        }

        private void selectIcon(int position, View view) {
            Intent resultIntent = new Intent();
            // Returns the number as a string, matching the drawable-name suffix, so the title
            // screen can build the same drawable name again.
            resultIntent.putExtra(LNLoveStatusTitleActivity.KEY_ICON_REQUEST, "" + (position + 1));
            activity.setResult(RESULT_OK, resultIntent);
            activity.finish();
        }

        @Override
        public int getItemCount() {
            // Fixed at 40, so positions 0 to 39 map to drawable names ending 1 to 40.
            return 40;
        }
    }

    private static class TopSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every cell, including the first row, gets a 24 dp top offset converted to pixels on
            // each call; the other sides keep what super set.
            outRect.top = LNDimensionUtil.dp2pxInt(24.0F);
        }
    }
}
