/*
 * Draws the load-more footer for a SmartRefreshLayout as one centered grey text label whose
 * wording follows the layout's state. The layout drives it through onStateChanged, onFinish and
 * setNoMoreData. The mNoMoreData flag links these calls: once set, it pins the label to the
 * no-more-data text, and the other two callbacks leave the label alone until the flag is cleared.
 */
package com.dratevan.dev.ui.question.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratevan.dev.R;
import com.dratevan.dev.util.LNDimensionUtil;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class LNRefreshFooter extends InternalAbstract implements RefreshFooter {

    private TextView tv;

    /**
     * Default labels; mTextNothing can also be replaced from XML, and the rest only by subclasses
     * since they are protected.
     */
    protected String mTextPulling   = "上拉加载更多";
    protected String mTextRelease   = "释放立即加载";
    protected String mTextLoading   = "正在加载...";
    protected String mTextRefreshing= "正在刷新...";
    protected String mTextFinish    = "加载完成";
    protected String mTextFailed    = "加载失败";
    protected String mTextNothing   = "没有更多数据了";
    protected boolean mNoMoreData   = false;

    /**
     * Only the two-argument constructor is public, so instances are built with attributes, for
     * example by layout inflation; both paths reach initView.
     */
    protected LNRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public LNRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Index 0 of the styleable is read as a custom no-more-data text. The array is recycled in
        // finally even if reading throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LNRefreshFooter, 0, 0);
        try {
            if (ta.hasValue(0)) {
                mTextNothing = ta.getString(0);
            }
        } finally {
            ta.recycle();
        }

        tv = new TextView(context);
        tv.setTextColor(Color.parseColor("#FF999999"));
        // dp2px already returns pixels, so the unit is PX to keep the 12dp size from being scaled
        // twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, LNDimensionUtil.dp2px(12.0F));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(tv, params);

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (!mNoMoreData) {
            tv.setText(success ? mTextFinish : mTextFailed);
        }
        return 0;//返回加载完成需要延时的毫秒数，0代表立即结束
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        if (!mNoMoreData) {
            // States not listed, such as None, leave the label as it was.
            switch (newState) {
                case PullUpToLoad:
                    tv.setText(mTextPulling);
                    break;
                case ReleaseToLoad:
                    tv.setText(mTextRelease);
                    break;
                case Loading:
                case LoadReleased:
                    tv.setText(mTextLoading);
                    break;
                case Refreshing:
                    tv.setText(mTextRefreshing);
                    break;
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a real change rewrites the label, and clearing the flag resets it to the pull-up
        // prompt. True is returned whether or not the flag changed.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                tv.setText(mTextNothing);
            } else {
                tv.setText(mTextPulling);
            }
        }
        return true;
    }

}
