/*
 * Builds a horizontal strip of sticker package tabs, one RadioButton per package inside a
 * RadioGroup, kept in step with a ViewPager. setTabs decides whether the strip scrolls, adds a
 * button for each package and attaches the caller's checked-change listener. addTab takes each
 * button's icon from a local resource, an image file named by BigFaceManager, or a Glide download.
 * As the page listener, onPageSelected checks the matching button and, when scrolling is on,
 * centres that tab using the offset that onScrollChanged keeps in scrollX. The context must be an
 * Activity, because inflation and the screen width both go through it.
 */
package com.dratevan.dev.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.model.FacePackageType;
import com.dratevan.dev.util.ImageShapeUtils;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.face.bigface.BigFaceManager;

import java.io.File;
import java.util.ArrayList;

public class LightHorTabView extends HorizontalScrollView implements ViewPager.OnPageChangeListener{

    private RadioGroup tabGroup;
    /**
     * Last horizontal scroll offset. onScrollChanged writes it and onPageSelected reads it to turn
     * an absolute target into a relative scroll.
     */
    private int scrollX;
    private int currentPage;
    private boolean scrollable;

    private int   screenWidth;
    private int tabWidth;
    /**
     * Button ids start at 2001, rise by one for each added tab and are never reset, so a second
     * setTabs call continues the numbering.
     */
    private int nextButtonId = 2001;
    private int pageCount;
    private Context context;

    public LightHorTabView(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    public LightHorTabView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initView();

    }

    /**
     * Setting the width to 0 makes the fit test in setTabs pass for any tab count. The next
     * setTabs call therefore restores the default width and turns scrolling off.
     */
    public boolean clearTabWidth() {
        tabWidth = 0;
        return true;
    }


    private void initView() {

        setHorizontalScrollBarEnabled(false);

        setVerticalScrollBarEnabled(false);
        ((Activity) getContext()).getLayoutInflater()
                .inflate(R.layout.item_light_hortab, this, true);

        tabGroup = (RadioGroup) findViewById(R.id.top_rg);
        tabWidth = getResources().getDimensionPixelSize(R.dimen.face_bottom_w);
        screenWidth = getScreenWidth((Activity) getContext());

        scrollable = true;
    }

    public void setTabs(ArrayList<FacePackageType> tabs, int position, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        pageCount = tabs.size();
        // 可以放下的标签数量大于等于标签数量时
        if (tabWidth * pageCount <= screenWidth) {
            tabWidth = getResources().getDimensionPixelSize(R.dimen.face_bottom_w);
            scrollable = false;
        }

        // Buttons are added in list order, so child index i of tabGroup is page i, which
        // onPageSelected relies on. Hidden tabs still take an index.
        for (int i = 0; i < pageCount; i++) {
            addTab(i, tabs.get(i));
        }

        if (onCheckedChangeListener != null) {
            tabGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * Shared by every instance: the density of the first context passed to getDensity is kept for
     * the life of the process.
     */
    private static float cachedDensity = -1.0F;
    private void addTab(int page, FacePackageType packageType) {
        // Skips pages beyond the count recorded by setTabs.
        if(page >= pageCount){
            return;
        }
        RadioButton rb = (RadioButton) inflate(getContext(), R.layout.custom_radio_btn, null);
        // The package's name under its icon: the two local tabs are named 商店 and 默认 by their panels.
        rb.setText(packageType.getName());
        if("local".equals(packageType.getPackageName())){
            Drawable dw = getResources().getDrawable(packageType.getLocalIcon());
            dw.setBounds(0,0,(int)context.getResources().getDimension(R.dimen.face_height_width)
                    ,(int)context.getResources().getDimension(R.dimen.face_height_width));
            rb.setCompoundDrawables(null,dw,null,null);
            // Among local packages, only the one at position 1 starts checked.
            if(page == 1){
                rb.setChecked(true);
            }else{
                rb.setChecked(false);
            }
        }else{
            rb.setChecked(false);
            String facePicture = BigFaceManager.getFaceManager().getFaceimage(packageType.getPackageName());
            // A cached face image on disk is used when its path is non-empty and the file exists.
            // Otherwise the icon is fetched with Glide.
            if(StringUtil.isNotEmpty(facePicture) && new File(facePicture).exists()){
                Drawable roundedBitmapDrawable  = new BitmapDrawable(ImageUtils.getLocalBitmap(facePicture));
                roundedBitmapDrawable.setBounds(0,0,(int)context.getResources().getDimension(R.dimen.face_height_width)
                        ,(int)context.getResources().getDimension(R.dimen.face_height_width));
                rb.setCompoundDrawables(null,roundedBitmapDrawable,null,null);
            }else{
                Glide.with(rb).asBitmap()
                        .load(packageType.getIcon())
                        .into(new com.bumptech.glide.request.target.ViewTarget<RadioButton, Bitmap>(rb){

                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                // The fetched bitmap goes through enhanceBitmap at a face_bottom_w
                                // square and is shown at face_height_width. A null result leaves
                                // the button without an icon.
                                Bitmap enhanceBitmap = ImageShapeUtils.enhanceBitmap(bitmap,getResources().getDimensionPixelSize(R.dimen.face_bottom_w),
                                        getResources().getDimensionPixelSize(R.dimen.face_bottom_w),context);
                                if(enhanceBitmap==null){
                                    return;
                                }

                                Drawable dw = new  BitmapDrawable(enhanceBitmap);
                                dw.setBounds(0,0,(int)context.getResources().getDimension(R.dimen.face_height_width)
                                        ,(int)context.getResources().getDimension(R.dimen.face_height_width));
                                rb.setCompoundDrawables(null,dw,null,null);
                            }
                        });
            }
        }
        rb.setId(nextButtonId ++);
        // Hidden tabs are GONE and take no width, yet they still count in pageCount and in the fit
        // test.
        if(packageType.isBottomTitleShow()){
            rb.setVisibility(VISIBLE);
        }else{
            rb.setVisibility(GONE);
        }


        // Each button gets the width decided in setTabs and a fixed height from face_bottom_h.
        tabGroup.addView(rb, new RadioGroup.LayoutParams(tabWidth, getResources().getDimensionPixelSize(R.dimen.face_bottom_h)));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The strip only scrolls when setTabs found the tabs too wide for the screen. The matching
        // button is checked in both cases, which also notifies the listener given to setTabs.
        if (scrollable) {
            // Moves the tab's centre to the screen's centre. With 200 px tabs, position 3, scrollX
            // 0 and a 1080 px screen, to is 600 + 100 - 0 - 540 = 160, a scroll of 160 px to the
            // right.
            int to =  tabWidth * position + tabWidth / 2 - scrollX
                 - screenWidth / 2;
            currentPage = position;
            smoothScrollBy(to, 0);
        }
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollX = l;
    }



    /**
     * 根据dp转化为px
     */
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28 px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * DisplayMetrics.density
     */
    public static float getDensity(Context context) {
        // -1 marks the cache as unfilled. The first call reads the display metrics and later calls
        // return the stored value.
        if (cachedDensity == -1.0F) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        return cachedDensity;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // Width in pixels of the default display, read fresh on each call.
        int screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }
}
