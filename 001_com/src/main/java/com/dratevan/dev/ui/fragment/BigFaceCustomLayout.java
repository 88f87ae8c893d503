/*
 * Shows the face items of one downloadable face package as swipeable pages of four-column grids,
 * with a row of page dots under them. The package arrives as a Serializable FacePackageType in the
 * arguments under ASSET_NAME, and its package name is used to fetch a JSON config from
 * BigFaceManager. If the config is empty, a placeholder shows the package icon, its description
 * and a button that starts the download. Otherwise the JSON is parsed into BigFace, split into
 * pages of eight, and each page becomes a GridView with a matching dot. The views bound in
 * onCreateView, the Activity saved in onAttach and the item click listener must all be in place
 * before loadFaceList runs.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.persistence.model.FacePackageType;
import com.dratevan.dev.ui.adapter.BigFaceCustomAdapter;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import java.util.ArrayList;
import java.util.List;

public class BigFaceCustomLayout extends BaseFragment {
    /**
     * Argument key whose value is a FacePackageType object, not a name string.
     */
    public static final String ASSET_NAME="assetName";
    private ViewPager mViewPager;
    private ArrayList<View> pageViews;
    /**
     * One inner list per pager page, each holding at most pageSize items in config order.
     */
    private List<List<BigFace.Item>> faceList;
    /**
     * Items per page; with four grid columns a full page fills two rows.
     */
    private int pageSize=8;
    private LinearLayout layout_point;
    /**
     * One dot per page, in the same order as the pager pages.
     */
    private ArrayList<ImageView> pointViews;
    public FacePackageType facePackageType;
    private String assetName;
    private Activity activity;
    /**
     * Handed to each page grid when the grids are built, so it must be set before loadFaceList
     * runs; a later call does not reach grids that already exist.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for Init_viewPager, which reads a dimension through it.
        this.activity=activity;
    }
    private LinearLayout mNoFaceLayout;

    private ImageView  mNoFaceImage;
    private TextView mNoFaceText;
    private Button   mNoFaceButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the value under ASSET_NAME is some other
        // Serializable.
        facePackageType= (FacePackageType) getArguments().getSerializable(ASSET_NAME);
        View view=inflater.inflate(R.layout.fragment_big_face,container,false);
        mViewPager=(ViewPager)view.findViewById(R.id.vp_contains);
        layout_point= (LinearLayout) view.findViewById(R.id.iv_image);

        mNoFaceLayout=(LinearLayout) view.findViewById(R.id.no_face_layout);
        mNoFaceImage= (ImageView) view.findViewById(R.id.no_face_image);
        mNoFaceText=(TextView)    view.findViewById(R.id.no_face_text);;
        mNoFaceButton=(Button)    view.findViewById(R.id.no_face_button);
        // Runs after all the views above are bound, because both branches of loadFaceList use
        // them.
        loadFaceList();
        return view;
    }

    /**
     * Chooses between the placeholder and the pager depending on whether the package's JSON config
     * is present, and builds the pages in the second case.
     */
    public void loadFaceList() {
        if (facePackageType==null){
            facePackageType= (FacePackageType) getArguments().getSerializable(ASSET_NAME);
        }
        assetName = facePackageType.getPackageName();
        String bigFaceJson = BigFaceManager.getFaceManager().getFacePkgConf(assetName);

        // Placeholder branch: hides the pager and dots and returns early, so faceList, pageViews
        // and pointViews keep their previous values.
        if(TextUtils.isEmpty(bigFaceJson)){
            mNoFaceLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            layout_point.setVisibility(View.GONE);
            LovenoteImageLoader.loadImage(getCompatActivity(),facePackageType.getIcon(),mNoFaceImage).load();
            mNoFaceText.setText(facePackageType.getDesc());

            mNoFaceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity is read when the button is clicked, not when the listener is
                    // created.
                    BigFaceManager.downloadFacePackage(getActivity(),facePackageType);
                }
            });

            return;
        }
        mNoFaceLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        layout_point.setVisibility(View.VISIBLE);
        MyLog.d("BigFaceLayout maomao:" + bigFaceJson);
        // If Gson yields null, page building is skipped and faceList stays empty with no pager
        // adapter set.
        BigFace bigface = new Gson().fromJson(bigFaceJson, BigFace.class);
        faceList = new ArrayList<>();
        // Example: count 19 gives pageNum = ceil(19 / 8.0) = 3, so pages 0 and 1 take 8 items each
        // and page 2 takes 19 - 16 = 3. A count of 0 gives no pages and no dots. The cast to float
        // keeps the last partial page, which integer division would drop.
        if (null != bigface) {
            // split the items into pages of pageSize
            int pageNum = (int) Math.ceil((float) bigface.count / pageSize);
            for (int i = 0; i < pageNum; i++) {
                List<BigFace.Item> list = new ArrayList<BigFace.Item>() {};

                int count = 0;
                // For any page before the last, pageSize * i is below count, so the condition
                // holds and the page takes pageSize items; the last page takes the remainder, from
                // 1 to pageSize.
                if (i != pageNum - 1) {
                    count = bigface.count > pageSize * i ? pageSize : pageNum;
                } else {
                    count = bigface.count - pageSize * i;
                }

                for (int j = 0; j < count; j++) {
                    // Items are read by absolute index, so items must hold at least count entries
                    // or get throws IndexOutOfBoundsException.
                    BigFace.Item face=bigface.getItems().get(pageSize * i + j);
                    list.add(face);
                }

                faceList.add(list);
            }
            // Init_Point counts pageViews, so Init_viewPager must run first.
            Init_viewPager();
            Init_Point();
        }
    }

    private void Init_viewPager() {
        pageViews = new ArrayList<View>();
        // The same dimension also sets the dots' vertical margins in Init_Point.
        int paddingTop=(int)activity.getResources().getDimension(R.dimen.newnote_face_point_topPadding);
        for (int i = 0; i < faceList.size(); ++i) {
            GridView grid = new GridView(getActivity());
            grid.setAdapter(new BigFaceCustomAdapter(getActivity(),faceList.get(i),assetName));
            grid.setOnItemClickListener(onItemClickListener);
            grid.setNumColumns(4);
            grid.setBackgroundColor(Color.TRANSPARENT);
            grid.setHorizontalSpacing(1);
            grid.setVerticalSpacing(10);
            // 2 is GridView.STRETCH_COLUMN_WIDTH, which gives spare width to the columns rather
            // than to the gaps.
            grid.setStretchMode(2);
            grid.setCacheColorHint(0);
            int x=(int)getResources().getDimension(R.dimen.create_face_padding_big);
            grid.setPadding(x, paddingTop, x, 0);
            // A transparent selector means a pressed cell draws no highlight.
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
                // Repaints every dot so that only the selected page's dot uses d2.
                draw_Point(arg0);
            }
        });
    }

    /**
     * Serves the prebuilt grids: pages are only attached and detached, never created here, and
     * each page's key object is its grid view.
     */
    class FacePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return faceList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the grid; it stays in pageViews so instantiateItem can add it again
            // when the page returns.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The identity check works because instantiateItem returns the view itself as the key.
            return arg1 == arg0;
        }
    }

    /**
     * Adds one dot per page; the first starts with d2 to match the pager opening on page 0.
     */
    private void Init_Point() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        // padding_left holds the top-padding dimension and sets the top and bottom margins;
        // padding_Right holds the left-padding dimension and sets the left and right margins and
        // the dot's width and height.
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
     * An index outside 0..pointViews.size()-1 leaves every dot on d1.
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
     * Gson model of a package config; loadFaceList reads only count and items.
     */
    public class BigFace {
        /**
         * Maps the JSON key package, which cannot be a Java field name because it is a keyword.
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
