/*
 * Bottom sheet that lays out the installed video apps in pages of six (three columns by two rows),
 * with a dot indicator for the current page. onCreateDialog fetches the list from FilmAppRegistry
 * and gives it to a ViewPager, whose adapter slices the list per page into a RecyclerView grid. It
 * also sizes the sheet from the item and page counts. Page changes reach this class through its
 * OnPageChangeListener methods, which move the indicator; the listener is removed in onDestroy.
 * Tapping a tile either starts that app's activity or, for the 'more' tile, shows a tip dialog.
 */
package com.dratevan.dev.ui.film;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.store.LNDotIndicatorView;
import com.dratevan.dev.util.LNDimensionUtil;

import java.util.List;

public class FilmAppBottomSheet extends BottomSheetDialogFragment implements ViewPager.OnPageChangeListener{

    /**
     * Height of one grid row in pixels, converted once when the class loads. computeSheetHeight
     * multiplies it by one or two rows.
     */
    private static final int ROW_HEIGHT = LNDimensionUtil.dp2pxInt(92.0f);
    private ViewPager viewPager;
    private LNDotIndicatorView dotIndicator;

    static class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView label;

        AppViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.film_app_info_iv);
            label = itemView.findViewById(R.id.film_app_info_tv);
        }
    }

    /**
     * Binds one page's slice of apps. A null list yields zero items.
     */
    public static class AppGridAdapter extends RecyclerView.Adapter {

        private List<FilmApp> apps;

        AppGridAdapter(List<FilmApp> apps) {
            this.apps = apps;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((AppViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @NonNull
        public AppViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.film_app_info_item, parent, false);
            return new AppViewHolder(itemView);
        }

        public void bindItem(@NonNull AppViewHolder holder, int position) {
            final Context context = holder.itemView.getContext();
            FilmApp filmApp = apps.get(position);
            // Regular tiles launch their package and the 'more' tile does not. This is decided at
            // bind time and captured by the click lambda.
            final boolean hasPkg = !filmApp.isMore();
            holder.icon.setImageResource(filmApp.getIconRes());
            holder.label.setText(filmApp.getName());
            holder.itemView.setOnClickListener(v -> launchApp(hasPkg, filmApp, context, v));
        }

        /**
         * Exceptions, such as ActivityNotFoundException when the target activity is absent, are
         * printed and dropped, so a tap does not crash the sheet.
         */
        private static void launchApp(boolean hasPkg, FilmApp filmApp, Context context, View v) {
            try {
                if (hasPkg) {
                    Intent intent = new Intent();
                    // NEW_TASK allows starting from a context that is not an Activity.
                    // setClassName targets the exact activity stored in FilmApp.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName(filmApp.getPackageName(), filmApp.getActivityName());
                    context.startActivity(intent);
                } else {
                    // The tip needs a FragmentManager, so it appears only when the item view's
                    // context is a FragmentActivity; otherwise the tap does nothing.
                    if (context instanceof FragmentActivity) {
                        TwoChoicesDialog.show(
                                ((FragmentActivity) context).getSupportFragmentManager(),
                                "VideoAppTip", "提示",
                                "同步看片支持所有可投屏的视频App，可直接打开想看的视频App，开启投屏即可邀请Ta一起观看。",
                                "", "知道了", false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return apps == null ? 0 : apps.size();
        }
    }

    private static class AppPagerAdapter extends PagerAdapter {
        private List<FilmApp> apps;

        AppPagerAdapter(List<FilmApp> apps) {
            this.apps = apps;
        }

        @Override
        public int getCount() {
            if (apps == null || apps.isEmpty()) {
                return 0;
            }
            // Pages hold six items each. For example, 7 apps give ceil(7 / 6.0) = 2 pages, while 6
            // apps give 1 page.
            return (int) Math.ceil((double) apps.size() / 6);
        }

        private int getPageStart(int position) {
            return position * 6;
        }

        /**
         * Clamps the exclusive end to the list size. For 7 apps, page 1 covers indices 6 up to 7,
         * which is a single tile.
         */
        private int getPageEnd(int position) {
            final int size = apps.size();
            final int end = (position + 1) * 6;
            return size <= end ? size : end;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            RecyclerView rv = new RecyclerView(context);
            final int start = getPageStart(position);
            final int end = getPageEnd(position);
            // subList returns a view backed by apps rather than a copy, so each page's grid reads
            // from the shared list.
            List<FilmApp> subApps = apps.subList(start, end);
            AppGridAdapter adapter = new AppGridAdapter(subApps);
            // Three columns with at most six items give at most two rows per page, which is the
            // row count computeSheetHeight assumes.
            GridLayoutManager glm = new GridLayoutManager(context, 3);
            rv.setLayoutManager(glm);
            rv.setAdapter(adapter);
            container.addView(rv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The RecyclerView itself is the page key, which is why isViewFromObject compares by
            // identity.
            return rv;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.film_bottom_sheet_layout, null);
        dialog.setContentView(contentView);
        // Make the sheet container transparent
        ((View) contentView.getParent()).setBackgroundColor(0);

        List<FilmApp> apps = FilmAppRegistry.buildAppList(getContext());

        this.viewPager = contentView.findViewById(R.id.film_bottom_content_vp);
        dotIndicator = contentView.findViewById(R.id.film_bottom_dot_indicator);
        // Same page count as AppPagerAdapter.getCount. The list always ends with the 'more' tile,
        // so the count is at least 1.
        final int maxIndex = (int) Math.ceil(apps.size() / 6d);
        View space = contentView.findViewById(R.id.film_bottom_space);
        // The spacer shows only when there is more than one page, which matches the extra 22 dp
        // added in computeSheetHeight.
        space.setVisibility(maxIndex < 2 ? View.GONE : View.VISIBLE);
        dotIndicator.setMaxCount(maxIndex);
        dotIndicator.setCurrentIndex(0);
        // The listener is registered before the adapter is set, and the indicator has already been
        // placed on index 0.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new AppPagerAdapter(apps));

        contentView.findViewById(R.id.film_bottom_cancel_tv).setOnClickListener(this::onCancelClicked);

        final int sheetHeight = computeSheetHeight(apps.size(), maxIndex);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.height = sheetHeight;
        contentView.setLayoutParams(layoutParams);
        BottomSheetBehavior behavior =
                BottomSheetBehavior.from((View) contentView.getParent());
        // The peek height equals the full computed height, so the collapsed sheet already shows
        // all of its content.
        behavior.setPeekHeight(sheetHeight);
        return dialog;
    }

    private void onCancelClicked(View view) {
        dismissSafely();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dots in step with swipes; position is the 0-based page index.
        dotIndicator.setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private int computeSheetHeight(int size, int maxIndex) {
        // One to three items fit in one row; anything more takes two rows, because a page never
        // holds more than six.
        final int rowCount = (size > 3 ? 2 : 1);
        final int pureHeight = ROW_HEIGHT * rowCount;
        final int spaceExtraDpHeight = maxIndex < 2 ? 0 : 22;
        // Example: size 5 on one page gives 2 rows plus 88 dp. Size 8 over two pages gives 2 rows
        // plus 110 dp. The size includes the 'more' tile.
        return pureHeight + (int) LNDimensionUtil.dp2px(88 + spaceExtraDpHeight);
    }

    private void dismissSafely() {
        try {
            // Allowing state loss means a tap after the state was saved does not throw; any other
            // exception is printed.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }
}
