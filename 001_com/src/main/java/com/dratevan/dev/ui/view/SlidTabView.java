/*
 * A tab bar made of a row of title TextViews over a sliding highlight one tab wide, whose x
 * translation follows a pager. setmListTitle must be called before initView, which builds the
 * highlight and titles after inflation and sizes the tabs from the measured width in a runnable
 * posted to run after layout. A pager forwards onPageScrolled and onPageSelected to move the
 * highlight. Tab clicks call the listener and then recolor the titles: the selected one in the
 * theme's accent color, the rest white. The current position and translation are static, so they
 * are shared across instances.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义滑动支持左右拖动和点击选择效果
 */
public class SlidTabView extends RelativeLayout {

    //定义一个水平滑动的View
    private View mViewSlid;
    //当前的页面
    private static int position;

    //滑动View的布局属性
    private LayoutParams mLayoutParamsSlid;

    /**
     * Resolved theme attribute holding the selected title's color resource id; set in initView and
     * read by changeTextColor.
     */
    private TypedValue typedValueText;

    //设置标题
    private List<String> mListTitle;

    //当前控件拥有的上下文
    private Context mContext;

    //滑动Panel的Margin间距
    private int padding;
    private int margin;

    //当前滑块的移动距离
    private static float mTranslationX = 0;
    //tab的宽度
    private float mTabW;

    //移动距离的宽度
    private float mMoveW;
    /**
     * Titles in tab order; index i matches mListTitle.get(i) and the position passed to the click
     * listener.
     */
    private List<TextView> textViews;

    private OnTabClickLintener onTabClickLintener;
    public OnTabClickLintener getOnTabClickLintener() {
        return onTabClickLintener;
    }

    public void setOnTabClickLintener(OnTabClickLintener onTabClickLintener) {
        this.onTabClickLintener = onTabClickLintener;
    }

    public int getPosition() {
        return position;
    }

    /**
     * position is static, so this sets it for every instance.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public SlidTabView(Context context) {
        super(context);
        mContext = context;
    }

    public SlidTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SlidTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public List<String> getmListTitle() {
        return mListTitle;
    }

    public void setmListTitle(List<String> mListTitle) {
        this.mListTitle = mListTitle;
    }

    /**
     * 初始化View的宽度，必须在Inflater以后才可以使用
     */
    public void initView(Context context) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.menu_bar_bg, typedValue, true);
        setBackgroundResource(typedValue.resourceId);
        // margin (10dp) spaces the titles apart. padding (1.5dp) insets the highlight on all sides
        // and is subtracted twice from the width before it is divided by the tab count.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, context.getResources().getDisplayMetrics());
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.5f, context.getResources().getDisplayMetrics());
        mViewSlid = new View(context);
        mViewSlid.setBackgroundResource(R.drawable.slid_tab_but_bg_shape);
        mLayoutParamsSlid = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        mLayoutParamsSlid.setMargins(padding, padding, padding, padding);
        mViewSlid.setLayoutParams(mLayoutParamsSlid);
        this.addView(mViewSlid);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 设置TextView
        textViews = new ArrayList<TextView>();
        typedValueText = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.menu_bud_bg, typedValueText, true);
        // mListTitle must be set and non-empty, because the width calculations divide by its size.
        for (int i = 0; i < mListTitle.size(); i++) {
            // 将位置赋给一个临时的变量
            final int temp = i;
            // 设置TextView
            TextView textView = new TextView(context);
            textViews.add(textView);
            textView.setText(mListTitle.get(i));
            textView.setTextSize(16);
            if (i == 0) {
                textViews.get(i).setTextColor(mContext.getResources().getColor(typedValueText.resourceId));
            } else {
                textViews.get(i).setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // 设置TextView的监听事件
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be set before any tab is clicked; it runs before the
                    // colors change.
                    onTabClickLintener.onSlidClick(temp);
                    changeTextColor(temp);
                }
            });
            //设置PanelView的Params
            LinearLayout.LayoutParams tabViewLayoutParams = new LinearLayout.LayoutParams(
                    (getMeasuredWidth() - padding * 2) / mListTitle.size(),
                    LayoutParams.WRAP_CONTENT);
            // The width computed just above uses getMeasuredWidth, which may still be 0 when
            // initView runs; the posted runnable resets it.
            tabViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            tabViewLayoutParams.setMargins(margin, 0, margin, 0);
            linearLayout.addView(textView, tabViewLayoutParams);
        }
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(linearLayout);
        //重新刷新View
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after the pending layout, once the measured width is known. Integer
                // division applies: 1080 px with padding 4 and 4 tabs gives (1080 - 8) / 4 = 268.
                // The highlight and every title take this width, and the saved static translation
                // is applied again.
                mTabW = mMoveW = (getMeasuredWidth() - padding * 2) / mListTitle.size();
                mLayoutParamsSlid.width = (int) mTabW;
                mViewSlid.setLayoutParams(mLayoutParamsSlid);
                for (TextView textView : textViews) {
                    textView.getLayoutParams().width = (int) mTabW;
                    textView.requestLayout();
                }
                mViewSlid.setTranslationX(mTranslationX);
            }
        });
    }

    public interface OnTabClickLintener {
        public void onSlidClick(int position);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 页面滑动时移动滑块
     */
    public void onPageScrolled(int index, float offset, int offsetPixels) {
        // offset is 0 while the pager rests on a page, so the highlight moves here only
        // mid-scroll, and onPageSelected places it once the pager settles. For example, mMoveW
        // 238, index 1 and offset 0.5 give 238 * 1.5 = 357 px.
        if (offset != 0.0) {
            mTranslationX = mMoveW * (index + offset);
            mViewSlid.setTranslationX(mTranslationX);
        }
    }

    /**
     * 页面选中的时候的回调
     */
    public void onPageSelected(int index) {
        // Position and translation are updated before the width is recomputed, so the translation
        // uses the previous mMoveW.
        position = index;
        // 选中页面的时候滑到应该的位置,根据当前页面的位移布局大小初始化布局
        mTranslationX = mMoveW * index;
        changeTextColor(index);
        mViewSlid.setTranslationX(mTranslationX);

        // Recomputed with the same formula as initView. For example, 720 px with padding 3 and
        // 3 tabs gives 238.
        mTabW = mMoveW = (getMeasuredWidth() - padding * 2) / mListTitle.size();
        mLayoutParamsSlid.width = (int) mTabW;
        //重新刷新布局的宽度
        mViewSlid.setLayoutParams(mLayoutParamsSlid);
    }

    public void onPageScrollStateChanged(int index) {

    }

    /**
     * 改变选中TextView的颜色
     * @param nowPostion
     */
    public void changeTextColor(int nowPostion){
        // Resets every title to white and then colors the chosen one; nowPostion must be a valid
        // index into textViews.
        for (TextView textView : textViews) {
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        textViews.get(nowPostion).setTextColor(mContext.getResources().getColor(typedValueText.resourceId));
    }
}
