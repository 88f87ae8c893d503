/*
 * Shows a four-page swipeable tutorial and then leaves it for the login/register page or the main
 * page, depending on saved login state. A ViewPager gets its pages from the inner adapter, which
 * inflates one item layout per page with its background, page indicator and, on the last page
 * only, a tappable view. Page changes update mCurPage, and the touch listener uses it so that only
 * on the last page a leftward swipe also calls nextActivity.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.util.PrefereInfo;

/**
 * app指导页
 */
public class GuideActivity extends BaseActivity implements View.OnTouchListener, ViewPager.OnPageChangeListener {

    /**
     * Page backgrounds by position; the adapter's page count and the last-page checks both come
     * from this length.
     */
    private int[] imgs = new int[]{
            R.drawable.toturial_contnet_0,
            R.drawable.toturial_contnet_1,
            R.drawable.toturial_contnet_2,
            R.drawable.toturial_contnet_3
    };


    /**
     * Indicator images by position; the entry at the last index is never shown because that page
     * hides its indicator.
     */
    private int[] indicators = new int[]{
            R.drawable.toturial_progress_0,
            R.drawable.toturial_progress_1,
            R.drawable.toturial_progress_2,
            R.drawable.toturial_progress_2
    };

    private ViewPager mViewPagerGuide;

    /**
     * Touch-down coordinates, recorded only while the last page is showing and compared against
     * later move events.
     */
    private float moveDownX;
    private float moveDownY;
    /**
     * Minimum leftward drag, in pixels, before the swipe on the last page counts.
     */
    private float slidMinX;

    /**
     * Set by onPageSelected; starts at 0, which is the pager's first page.
     */
    private int mCurPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_guide);

        // 20dp in pixels, e.g. density 3 gives 60px.
        slidMinX = getResources().getDisplayMetrics().density * 20;
        mViewPagerGuide = (ViewPager) findViewById(R.id.guide_pager);
        mViewPagerGuide.setAdapter(new GuideViewPgae());
        mViewPagerGuide.setOnPageChangeListener(this);
        mViewPagerGuide.setOnTouchListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mCurPage == imgs.length - 1) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                moveDownX = event.getX();
                moveDownY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Left drag must beat slidMinX and outweigh vertical motion: down at x=500, move
                // to x=430 with 10px vertical gives 70>60 and 70>10, so it leaves.
                if (moveDownX - event.getX() > slidMinX && Math.abs(event.getX() - moveDownX) > Math.abs(event.getY() - moveDownY)) {
                    nextActivity();
                    // Later move events of the same drag would otherwise call nextActivity again.
                    mViewPagerGuide.setOnTouchListener(null);
                }
            }
        }
        // Returning false lets the ViewPager still receive the events and page normally.
        return false;
    }

    /**
     * Also reached by tapping the last page's view; finish() afterwards removes the guide from the
     * back stack.
     */
    public void nextActivity() {
        if (!PrefereInfo.getInstance().isLogin())
            ActivityFactory.goLoginAndRegisterPage(GuideActivity.this, true);
        else {
            ActivityFactory.goMainPage(GuideActivity.this, null, true);
        }
        finish();
    }

    class GuideViewPgae extends PagerAdapter {
        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = LayoutInflater.from(GuideActivity.this).inflate(R.layout.layout_guide_item, container, false);
            ImageView imgExperience = (ImageView) v.findViewById(R.id.iv_guide_experience);
            ImageView imgIndicator = (ImageView) v.findViewById(R.id.iv_guide_indicator);
            ImageView imgBg = (ImageView) v.findViewById(R.id.iv_guide_bg);
            imgBg.setImageResource(imgs[position]);

            // The last page shows no indicator.
            if(position == indicators.length-1){
                imgIndicator.setVisibility(View.GONE);
            }else {
                imgIndicator.setImageResource(indicators[position]);
            }

            // Only the last page shows the tappable view.
            if (position < imgs.length - 1) {
                imgExperience.setVisibility(View.GONE);
            } else {
                imgExperience.setVisibility(View.VISIBLE);
                imgExperience.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextActivity();
                    }
                });
            }

            // The view itself is the page key, matching the identity check in isViewFromObject and
            // the removal in destroyItem.
            container.addView(v);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
