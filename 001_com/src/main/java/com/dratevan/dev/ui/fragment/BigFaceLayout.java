/*
 * Shows the faces of a face package, named by a string argument, as swipeable pages of four-column
 * grids with a row of page dots. onCreateView reads the name under ASSET_NAME and binds the pager
 * and dot container. loadFaceList then fetches the package's JSON config from BigFaceManager,
 * parses it into BigFace, cuts the items into pages of eight and builds one GridView and one dot
 * per page. When the config is empty, nothing is built and the pager keeps no adapter. The item
 * click listener and the Activity saved in onAttach must both be ready before loadFaceList runs.
 */
package com.dratevan.dev.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.BigFaceAdapter;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import java.util.ArrayList;
import java.util.List;

public class BigFaceLayout extends BaseFragment {
    public static final String RONGXIAOSONG="rongxiaosong";
    public static final String MAOMAOGE="maomaoge";
    public static final String MAOMAOMEI="maomaomei";
    /**
     * Argument key whose value is the package name string passed to BigFaceManager and to each
     * grid adapter.
     */
    public static final String ASSET_NAME="assetName";
    private ViewPager mViewPager;
    private ArrayList<View> pageViews;
    /**
     * Items grouped by pager page, at most pageSize per inner list, in config order.
     */
    private List<List<BigFace.Item>> faceList;
    private int pageSize=8;
    private LinearLayout layout_point;
    private ArrayList<ImageView> pointViews;
    private String assetName;
    private Activity activity;
    /**
     * Copied into every page grid when the grids are built, so it has to be set before
     * onCreateView; later calls do not reach existing grids.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Init_viewPager reads a dimension through this Activity, so attachment must come before
        // loading.
        this.activity=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         assetName = getArguments().getString(ASSET_NAME);
        View view=inflater.inflate(R.layout.fragment_big_face,container,false);
        mViewPager=(ViewPager)view.findViewById(R.id.vp_contains);
        layout_point= (LinearLayout) view.findViewById(R.id.iv_image);
        // Called only after the pager and dot container are bound, since page building writes to
        // both.
        loadFaceList();
        return view;
    }

    public void loadFaceList() {
        String bigFaceJson = BigFaceManager.getFaceManager().getFacePkgConf(assetName);

        // With no config, the method returns before faceList is created, leaving an empty pager
        // and no dots.
        if (TextUtils.isEmpty(bigFaceJson)){
            return;
        }

        MyLog.d("BigFaceLayout maomao:" + bigFaceJson);
        // A null parse result skips page building, so faceList stays empty.
        BigFace bigface = new Gson().fromJson(bigFaceJson, BigFace.class);
        faceList = new ArrayList<>();
        // Example: count 10 gives pageNum = ceil(10 / 8.0) = 2, so page 0 takes 8 items and page 1
        // takes 10 - 8 = 2. A count of 0 gives no pages.
        if (null != bigface) {
            // split the items into pages of pageSize
            int pageNum = (int) Math.ceil((float) bigface.count / pageSize);
            for (int i = 0; i < pageNum; i++) {
                List<BigFace.Item> list = new ArrayList<BigFace.Item>() {};

                int count = 0;
                // Before the last page, pageSize * i is always below count, so those pages get
                // exactly pageSize items; the last gets the remaining 1 to pageSize.
                if (i != pageNum - 1) {
                    count = bigface.count > pageSize * i ? pageSize : pageNum;
                } else {
                    count = bigface.count - pageSize * i;
                }

                for (int j = 0; j < count; j++) {
                    // items must hold at least count entries; index pageSize * i + j walks them in
                    // order across pages.
                    BigFace.Item face=bigface.getItems().get(pageSize * i + j);
                    list.add(face);
                }

                faceList.add(list);
            }
            // Dots are built from pageViews, so the pager setup has to come first.
            Init_viewPager();
            Init_Point();
        }
    }

    private void Init_viewPager() {
        pageViews = new ArrayList<View>();
        // This dimension doubles as the dots' vertical margin in Init_Point.
        int paddingTop=(int)activity.getResources().getDimension(R.dimen.newnote_face_point_topPadding);
        for (int i = 0; i < faceList.size(); ++i) {
            GridView grid = new GridView(getActivity());
            // Each page grid has its own adapter over just that page's items.
            grid.setAdapter(new BigFaceAdapter(getActivity(),faceList.get(i),assetName));
            grid.setOnItemClickListener(onItemClickListener);
            grid.setNumColumns(4);
            grid.setBackgroundColor(Color.TRANSPARENT);
            grid.setHorizontalSpacing(1);
            grid.setVerticalSpacing(10);
            // 2 is GridView.STRETCH_COLUMN_WIDTH, which widens the four columns to fill the row.
            grid.setStretchMode(2);
            grid.setCacheColorHint(0);
            int x=(int)getResources().getDimension(R.dimen.create_face_padding_big);
            grid.setPadding(x, paddingTop, x, 0);
            grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            grid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            grid.setGravity(Gravity.CENTER);
            pageViews.add(grid);
        }

        mViewPager.setAdapter(new FacePageAdapter());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the dots in step with swipes.
                draw_Point(arg0);
            }
        });
    }

    /**
     * Hands out the grids built in Init_viewPager; each page's key object is the view itself.
     */
    class FacePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return faceList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The grid is detached but kept in pageViews so it can be attached again.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Works because instantiateItem returns the view as its own key.
            return arg1 == arg0;
        }
    }

    /**
     * One dot per page; dot 0 starts with d2 because the pager opens on page 0.
     */
    private void Init_Point() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        // The top-padding dimension sets the vertical margins, and the left-padding dimension sets
        // the horizontal margins and the square size of each dot.
        int padding_left=(int)getResources().getDimension(R.dimen.newnote_face_point_topPadding);
        int padding_Right=(int)getResources().getDimension(R.dimen.newnote_face_point_leftPadding);
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams( new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin=padding_Right;
            params.rightMargin=padding_Right;
            params.topMargin=padding_left;
            params.bottomMargin=padding_left;
            params.width=padding_Right;
            params.height=padding_Right;
            layout_point.addView(imageView,params);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.d2);
            } else {
                imageView.setBackgroundResource(R.drawable.d1);
            }
            pointViews.add(imageView);
        }
    }

    /**
     * Every dot is repainted on each call; an index with no dot leaves all of them on d1.
     */
    public void draw_Point(int index) {
        for (int i = 0; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.d2);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.d1);
            }
        }
    }

    /**
     * Gson model of a package config; only count and items affect the pages.
     */
    public class BigFace {
        /**
         * The JSON key package is a Java keyword, so it is mapped onto packageName.
         */
        @SerializedName("package")
        private String packageName;
        private String desc;
        private int type;
        private String url_host;
        private int count;
        private List<Item> items;

        public String getPa() {
            return packageName;
        }

        public void setPa(String packageName) {
            this.packageName = packageName;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl_host() {
            return url_host;
        }

        public void setUrl_host(String url_host) {
            this.url_host = url_host;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        /**
         * One face entry as handed to the page grid adapter.
         */
        public class Item {
            private String name;
            private String desc;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            @Override
            public String toString() {
                return "LocalItem{" +
                        "name='" + name + '\'' +
                        ", desc='" + desc + '\'' +
                        '}';
            }
        }
    }
}
