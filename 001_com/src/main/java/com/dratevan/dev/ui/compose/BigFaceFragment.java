/*
 * Shows one downloadable big-face sticker package as swipeable pages of four-column grids with a
 * row of dot indicators, or as a download prompt when the package has no stored config. The
 * package descriptor arrives as a Serializable argument under ASSET_NAME. refreshView reads the
 * package's JSON config from BigFaceManager, parses it with Gson and slices the items into pages
 * of pageSize. createPageViews must run before createPointIndicators, because the dots are counted
 * from pageViews. The pager adapter, the page-change listener and highlightPoint all share
 * pageViews, facePages and pointViews.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.ui.adapter.BigFaceAdapter;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * face 大表情
 */
public class BigFaceFragment extends BaseFragment {

    /**
     * Argument key under which onCreateView and refreshView read a Serializable FacePackageType
     * describing the package.
     */
    public static final String ASSET_NAME = "assetName";

    /**
     * Package descriptor; refreshView rereads it from the arguments when it is still null, so
     * refreshView can run before onCreateView has set it.
     */
    public com.dratevan.dev.persistence.model.FacePackageType facePackageType;
    /**
     * Kept from onAttach; createPageViews reads the grid top padding from its resources.
     */
    private Activity activity;
    /**
     * Container for one dot per page; in the layout it has the id iv_image.
     */
    private LinearLayout pointContainer;
    private ViewPager viewPager;

    /**
     * One dot per page at the same index as its grid; highlightPoint walks this list.
     */
    private ArrayList<ImageView> pointViews;
    /**
     * Grids built once per refresh and reused by the pager adapter rather than recreated for each
     * page visit.
     */
    private ArrayList<View> pageViews;
    /**
     * Items per page; with four columns, a full page is two rows of four.
     */
    private int pageSize = 8;
    private String packageName;

    /**
     * Items split into pages; each inner list is one grid's adapter data, and the outer size is
     * the pager's page count.
     */
    private List<List<com.dratevan.dev.ui.fragment.BigFaceLayout.BigFace.Item>> facePages;
    /**
     * Passed to each grid when it is built, so it must be set before onCreateView or refreshView
     * for the grids to report clicks.
     */
    private android.widget.AdapterView.OnItemClickListener itemClickListener;

    private LinearLayout noFaceLayout;
    private ImageView noFaceImage;
    private TextView noFaceText;
    private Button noFaceButton;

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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the arguments without a null check, so the fragment must be created with an
        // arguments bundle holding ASSET_NAME.
        facePackageType = (com.dratevan.dev.persistence.model.FacePackageType) getArguments().getSerializable(ASSET_NAME);
        View bigFaceView = inflater.inflate(R.layout.fragment_big_face, container, false);
        viewPager = (ViewPager) bigFaceView.findViewById(R.id.vp_contains);
        pointContainer = (LinearLayout) bigFaceView.findViewById(R.id.iv_image);
        noFaceLayout = (LinearLayout) bigFaceView.findViewById(R.id.no_face_layout);
        noFaceImage = (ImageView) bigFaceView.findViewById(R.id.no_face_image);
        noFaceText = (TextView) bigFaceView.findViewById(R.id.no_face_text);
        noFaceButton = (Button) bigFaceView.findViewById(R.id.no_face_button);

        refreshView();
        return bigFaceView;
    }

    /**
     * 刷新自己
     */
    public void refreshView() {
        // Can be called again, for example after a download, to reread the config and rebuild the
        // pages and dots.
        if (facePackageType == null){
            facePackageType = (com.dratevan.dev.persistence.model.FacePackageType) getArguments().getSerializable(ASSET_NAME);
        }
        packageName = facePackageType.getPackageName();
        // The config is the package's JSON text; empty or null selects the download prompt instead
        // of the pages.
        String facePkgConf = BigFaceManager.getFaceManager().getFacePkgConf(packageName);
        if (TextUtils.isEmpty(facePkgConf)) {
            noFaceLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            pointContainer.setVisibility(View.GONE);
            // Fills the prompt with the package icon and description from the descriptor.
            ImageLoader.load(getCompatActivity(), facePackageType.getIcon(), noFaceImage).display();
            noFaceText.setText(facePackageType.getDesc());
            // The button starts a download of this descriptor through BigFaceManager.
            noFaceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 下载该表情包
                    BigFaceManager.downloadFacePackage(getActivity(),facePackageType);
                }
            });
        } else {
            noFaceLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            pointContainer.setVisibility(View.VISIBLE);
            // A null parse result leaves facePages empty and skips building the grids and dots.
            com.dratevan.dev.ui.fragment.BigFaceLayout.BigFace face = new Gson().fromJson(facePkgConf, com.dratevan.dev.ui.fragment.BigFaceLayout.BigFace.class);
            facePages = new ArrayList<>();
            if (face != null) {
                // The page count is count divided by pageSize, rounded up: 19 items give ceil(19 /
                // 8.0) = 3 pages, and 0 items give 0 pages.
                int pageCount = (int) Math.ceil((float) face.getCount() / pageSize);
                for (int i = 0; i < pageCount; i++) {
                    List<com.dratevan.dev.ui.fragment.BigFaceLayout.BigFace.Item> list = new ArrayList<com.dratevan.dev.ui.fragment.BigFaceLayout.BigFace.Item>() {
                    };
                    int childCount;
                    // For every page except the last, count is greater than pageSize * i, so the
                    // page takes a full pageSize; the last page takes the remainder. With count
                    // 19, pages 0 and 1 take 8 items each and page 2 takes 19 - 16 = 3.
                    if (i != pageCount - 1) {
                        // 不是最后一页
                        childCount = face.getCount() > pageSize * i ? pageSize : pageCount;
                    } else {
                        // 最后一页
                        childCount = face.getCount() - pageSize * i;
                    }
                    for (int j = 0; j < childCount; j++) {
                        // Items are read by their flat index pageSize * i + j, so getItems() must
                        // hold at least count entries or get() throws IndexOutOfBoundsException.
                        list.add(face.getItems().get(pageSize * i + j));
                    }
                    facePages.add(list);
                }
                // 先创建多个页卡 GridView，然后再创建对应页卡的 Point
                createPageViews();
                createPointIndicators();
            }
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
            // Each grid gets only its own page slice, plus the package name.
            gridView.setAdapter(new BigFaceAdapter(getActivity(), facePages.get(i), packageName));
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
        viewPager.setAdapter(new BigFacePagerAdapter());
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
        // Dots left from an earlier refreshView are removed first, so repeated refreshes do not
        // add extra dots.
        if (pointViews != null) {
            for (ImageView oldPoint : pointViews) {
                pointContainer.removeView(oldPoint);
            }
        }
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
    class BigFacePagerAdapter extends PagerAdapter {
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
}
