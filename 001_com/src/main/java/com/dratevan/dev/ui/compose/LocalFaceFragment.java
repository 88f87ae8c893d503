/*
 * Shows a bundled local sticker package as swipeable four-column grids with dot indicators, using
 * the same layout as the big-face panel. The package name arrives as a String argument under
 * ASSET_NAME. loadFacePackage reads the package's JSON config from BigFaceManager, parses it into
 * the nested FaceConfig model and splits the items into pages of pageSize. createPageViews then
 * builds one grid per page and sets the pager adapter, and createPointIndicators adds one dot per
 * grid. The page-change listener keeps the highlighted dot in step with the pager.
 */
package com.dratevan.dev.ui.compose;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.ImFaceAdapter;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地表情
 */
public class LocalFaceFragment extends BaseFragment {

    /**
     * Package names a caller can pass under ASSET_NAME; this class itself only reads the argument.
     */
    public final static String PRESET_ONE = "maomaoge";
    public final static String PRESET_TWO = "maomaomei";
    public final static String PRESET_THREE = "rongxiaosong";

    /**
     * Argument key for the package name as a String, unlike BigFaceFragment, which reads a
     * Serializable descriptor under the same key.
     */
    public final static String ASSET_NAME = "assetName";

    /**
     * Kept from onAttach; createPageViews reads the grid top padding from its resources.
     */
    private Activity activity;
    private LinearLayout pointContainer;
    private ViewPager viewPager;

    private ArrayList<ImageView> pointViews;
    private ArrayList<View> pageViews;
    /**
     * Items per page; with four columns, a full page is two rows of four.
     */
    private int pageSize = 8;
    private String packageName;

    /**
     * FaceItems split into pages, one inner list per grid; the outer size is the pager's page
     * count.
     */
    private List<List<com.dratevan.dev.ui.compose.LocalFaceFragment.FaceConfig.FaceItem>> facePages;
    /**
     * Passed to each grid when it is built, so it must be set before onCreateView or
     * loadFacePackage for clicks to be reported.
     */
    private android.widget.AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void setupImmersionBar() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the arguments without a null check, so the fragment must be created with a bundle
        // holding ASSET_NAME.
        packageName = getArguments().getString(ASSET_NAME);
        // The no-face views in this layout are never touched here, so they keep whatever
        // visibility the layout gives them.
        View bigFaceView = inflater.inflate(R.layout.fragment_big_face, container, false);
        viewPager = (ViewPager) bigFaceView.findViewById(R.id.vp_contains);
        pointContainer = (LinearLayout) bigFaceView.findViewById(R.id.iv_image);
        loadFacePackage();
        return bigFaceView;
    }

    /**
     * Public, so a caller can rerun it; onCreateView runs it once after the views are bound.
     */
    public void loadFacePackage() {
        String facePkgConf = BigFaceManager.getFaceManager().getFacePkgConf(packageName);
        // A missing config returns early, leaving the pager without an adapter and the container
        // without dots.
        if (TextUtils.isEmpty(facePkgConf)) {
            return;
        }
        // A null parse result leaves facePages empty and builds nothing.
        FaceConfig face = new Gson().fromJson(facePkgConf, FaceConfig.class);
        facePages = new ArrayList<>();
        if (face != null) {
            // The page count is count divided by pageSize, rounded up: 10 items give ceil(10 /
            // 8.0) = 2 pages, and 0 items give 0 pages.
            int pageCount = (int) Math.ceil((float) face.getCount() / pageSize);
            for (int i = 0; i < pageCount; i++) {
                List<FaceConfig.FaceItem> list = new ArrayList<FaceConfig.FaceItem>() {
                };
                int childCount;
                // For every page except the last, count is greater than pageSize * i, so the page
                // is full; the last page takes the remainder. With count 10, page 0 takes 8 items
                // and page 1 takes 10 - 8 = 2.
                if (i != pageCount - 1) {
                    // 不是最后一页
                    childCount = face.count > pageSize * i ? pageSize : pageCount;
                } else {
                    // 最后一页
                    childCount = face.count - pageSize * i;
                }
                for (int j = 0; j < childCount; j++) {
                    // Items are read by their flat index, so the items list must hold at least
                    // count entries or get() throws IndexOutOfBoundsException.
                    list.add(face.getItems().get(pageSize * i + j));
                }
                facePages.add(list);
            }
            // 先创建多个页卡 GridView，然后再创建对应页卡的 Point
            createPageViews();
            createPointIndicators();
        }
    }

    /**
     * 创建多个页
     */
    private void createPageViews() {
        // Replaced on each call, so the adapter set below serves only the newly built grids.
        pageViews = new ArrayList<>();
        // This dimension is the grid top padding here and the dot's vertical margin in
        // createPointIndicators.
        final int padding = (int) activity.getResources().getDimension(R.dimen.newnote_face_point_topPadding);
        for (int i = 0; i < facePages.size(); i++) {
            GridView gridView = new GridView(getActivity());
            // ImFaceAdapter gets this page's slice and the package name.
            gridView.setAdapter(new ImFaceAdapter(getActivity(), facePages.get(i),packageName));
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setNumColumns(4);
            // A zero colour is transparent, so the panel behind the grid shows through.
            gridView.setBackgroundColor(0);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(10);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            // 左右内边距
            int horiPadding = (int) getResources().getDimension(R.dimen.create_face_padding_big);
            gridView.setPadding(horiPadding, padding, horiPadding, 0);
            //disabling default selector.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            //setting params
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //centering gridview
            gridView.setGravity(Gravity.CENTER);
            pageViews.add(gridView);
        }

        //init ViewPager adapter
        viewPager.setAdapter(new LocalFacePagerAdapter());
        // Selecting a page only recolours the dots.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 改变图标
                highlightPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 动态创建对应的 Point List
     */
    private void createPointIndicators() {
        // Starts a new list and appends one dot per page to pointContainer.
        pointViews = new ArrayList<>();
        // create point indicators
        int padding = (int) getResources().getDimension(R.dimen.newnote_face_point_topPadding);
        // One dimension is both the dot's width and height and its left and right margins, so
        // neighbouring dots are two sizes apart.
        int size = (int) getResources().getDimension(R.dimen.newnote_face_point_leftPadding);
        for (int i = 0; i < pageViews.size(); i++) {
            final ImageView points = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = size;
            layoutParams.rightMargin = size;
            layoutParams.topMargin = padding;
            layoutParams.bottomMargin = padding;
            layoutParams.width = size;
            layoutParams.height = size;
            pointContainer.addView(points, layoutParams);
            // The first dot starts highlighted, matching page 0, where the pager starts after a
            // new adapter is set.
            if (i == 0) {
                points.setBackgroundResource(R.drawable.d2);
            } else {
                points.setBackgroundResource(R.drawable.d1);
            }
            pointViews.add(points);
        }
    }

    /**
     * 高亮 Point
     */
    public void highlightPoint(int position) {
        // Only the dot at position is highlighted; a position outside the list leaves every dot
        // plain.
        for (int i = 0; i < pointViews.size(); i++) {
            if (position == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    /**
     * Serves the grids from pageViews by position; the count comes from facePages, which has the
     * same size as pageViews.
     */
    class LocalFacePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return facePages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view; the grid stays in pageViews for reuse when the page comes
            // back.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned key is the grid view itself, which is why isViewFromObject compares by
            // identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg1 == arg0;
        }
    }

    /**
     * Gson model of a local package config. The JSON key "package" fills packageName, count sets
     * the number of pages, and items is read by its flat position across pages.
     */
    public class FaceConfig {
        @SerializedName("package")
        private String packageName;

        private String name;

        private int version;

        private String icon;

        private int count;

        private List<FaceItem> items;

        /**
         * One sticker entry, holding a name and a description.
         */
        public class FaceItem {
            private String name;

            private String description;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            @Override
            public String toString() {
                // The output is labelled LocalItem and shows description under the key desc.
                return "LocalItem{" +
                        "name='" + name + '\'' +
                        ", desc='" + description + '\'' +
                        '}';
            }
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * loadFacePackage reads count through this getter to compute the page count and reads the
         * field directly to size each page, so both uses see the same value.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<FaceItem> getItems() {
            return items;
        }

        public void setItems(List<FaceItem> items) {
            this.items = items;
        }
    }
}
