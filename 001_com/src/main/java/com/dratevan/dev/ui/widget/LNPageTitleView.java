/*
 * Builds a title bar from an inflated layout that has a center title and a left and right
 * icon-plus-text pair. Each part is shown only when XML or a setter gives it content. Clicks on
 * either left child are sent to onTitleLeftClick, and clicks on either right child to
 * onTitleRightClick, through the one listener. The setters can later show a part that XML left
 * hidden.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import timber.log.Timber;

/*
 * 自定义的标题页,可以修改中间标题,左侧/右侧文字/图标,文字颜色等
 */
public class LNPageTitleView extends ConstraintLayout implements View.OnClickListener {

    // 左侧的文字/图片
    private TextView leftTextView;
    /**
     * Also set to GONE by initViews when XML gives no left icon.
     */
    private ImageView leftIconView;

    // 右侧的文字/图片
    private TextView rightTextView;
    /**
     * Like the left side, the right icon and text share the right-click callback.
     */
    private ImageView rightIconView;

    // 标题点击事件接口
    private OnTitleClickListener titleClickListener;

    /**
     * 标题点击事件回调
     */
    public interface OnTitleClickListener {
        /**
         * 点击左侧文字或者图标时被回调
         *
         * @param v 标题页View
         */
        void onTitleLeftClick(View v);

        /**
         * 点击右侧文字或者图标时被回调
         *
         * @param v 标题页View
         */
        void onTitleRightClick(View v);
    }

    /**
     * 设置标题点击事件回调
     *
     * @param titleClickListener 标题点击事件回调接口实现
     */
    public void setOnTitleClickListener(OnTitleClickListener titleClickListener) {
        // A null listener is allowed; clicks are then only logged.
        this.titleClickListener = titleClickListener;
    }

    /**
     * The only constructor, so the view is built with an AttributeSet, as during XML inflation.
     */
    public LNPageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Each part's visibility decides whether it takes space. A part with no value is set to GONE
     * and gets no click listener.
     */
    private void initViews(Context context, AttributeSet attrs) {
        // 获取布局文件
        View root = LayoutInflater.from(context).inflate(R.layout.ln_page_title_view, this, true);
        // 标题文本view
        TextView pageTitleTV = root.findViewById(R.id.page_title_tv);
        // 左侧图标view
        leftIconView = root.findViewById(R.id.page_title_left_iv);
        // 左侧文本view
        leftTextView = root.findViewById(R.id.page_title_left_tv);
        // 右侧图标view
        rightIconView = root.findViewById(R.id.page_title_right_iv);
        // 右侧文本view
        rightTextView = root.findViewById(R.id.page_title_right_tv);

        // 进行必要的初始化操作
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LNPageTitleView, 0, 0);
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            // Indices follow the styleable order: 0 to 2 are the left icon, text and color, 3 to 5
            // the right ones, and 6 and 7 the center title and its color.
            String centerPageTitle = typedArray.getString(6);
            int centerPageTitleColor = typedArray.getColor(7, Color.parseColor("#333333"));

            Drawable leftIcon = typedArray.getDrawable(0);
            String leftText = typedArray.getString(1);
            // When no color is given, both side texts fall back to the same pink shade.
            int leftTextColor = typedArray.getColor(2, Color.parseColor("#FFFCACC5"));

            Drawable rightIcon = typedArray.getDrawable(3);
            String rightText = typedArray.getString(4);
            int rightTextColor = typedArray.getColor(5, Color.parseColor("#FFFCACC5"));

            // 标题页标题文本的初始化
            if (!TextUtils.isEmpty(centerPageTitle)) {
                pageTitleTV.setVisibility(VISIBLE);
                pageTitleTV.setText(centerPageTitle);
                pageTitleTV.setTextColor(centerPageTitleColor);
            } else {
                pageTitleTV.setVisibility(GONE);
            }

            // 左侧图标
            if (leftIcon != null) {
                leftIconView.setVisibility(VISIBLE);
                leftIconView.setImageDrawable(leftIcon);
                leftIconView.setOnClickListener(this);
            } else {
                leftIconView.setVisibility(GONE);
            }
            // 左侧文本
            leftTextView.setTextColor(leftTextColor);
            if (!TextUtils.isEmpty(leftText)) {
                leftTextView.setVisibility(VISIBLE);
                leftTextView.setText(leftText);
                leftTextView.setOnClickListener(this);

            } else {
                leftTextView.setVisibility(GONE);
            }

            // 右侧图标
            if (rightIcon != null) {
                rightIconView.setVisibility(VISIBLE);
                rightIconView.setImageDrawable(rightIcon);
                rightIconView.setOnClickListener(this);
            } else {
                rightIconView.setVisibility(GONE);
            }
            // 右侧文本
            rightTextView.setTextColor(rightTextColor);
            if (!TextUtils.isEmpty(rightText)) {
                rightTextView.setVisibility(VISIBLE);
                rightTextView.setText(rightText);
                rightTextView.setOnClickListener(this);

            } else {
                rightTextView.setVisibility(GONE);
            }


        } finally {
            typedArray.recycle();
        }

    }

    /**
     * 设置标题页左侧图标
     *
     * @param leftImageSrc 图标资源id
     */
    public void setLeftImage(int leftImageSrc) {
        // Forces the icon visible even if XML hid it, and attaches the click handler that
        // initViews skipped for a missing icon.
        leftIconView.setVisibility(VISIBLE);
        leftIconView.setImageResource(leftImageSrc);
        leftIconView.setOnClickListener(this);
    }

    /**
     * 设置标题栏左侧文字
     *
     * @param leftText 文本字符串
     */
    public void setLeftText(String leftText) {
        // Shows the text even when it is empty.
        leftTextView.setVisibility(VISIBLE);
        leftTextView.setText(leftText);
        leftTextView.setOnClickListener(this);
    }

    /**
     * 设置标题页右侧图标
     *
     * @param rightImageSrc 图标资源id
     */
    public void setRightImage(int rightImageSrc) {
        rightIconView.setVisibility(VISIBLE);
        rightIconView.setImageResource(rightImageSrc);
        rightIconView.setOnClickListener(this);

    }

    /**
     * 设置标题页右侧文本
     *
     * @param rightText 标题页右侧文本字符串
     */
    public void setRightText(String rightText) {
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setText(rightText);
        rightTextView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Icon and text on one side map to the same handler, so the callback cannot tell which of
        // them was tapped.
        switch (v.getId()) {
            case R.id.page_title_left_iv:
            case R.id.page_title_left_tv:
                handleLeftClick();
                break;
            case R.id.page_title_right_iv:
            case R.id.page_title_right_tv:
                handleRightClick();
                break;
            default:
                break;
        }
    }

    /**
     * 处理左侧文字/图标的点击事件,分发到回调
     */
    private void handleLeftClick() {
        // Logged on every left click, even with no listener set.
        Timber.d("onLeftClick() called");
        if (titleClickListener != null) {
            // Passes this whole title view, not the tapped child.
            titleClickListener.onTitleLeftClick(this);
        }
    }

    /**
     * 处理右侧文字/图标的点击事件,分发到回调
     */
    private void handleRightClick() {
        Timber.d("onRightClick() called");
        if (titleClickListener != null) {
            // Also passes the title view rather than the tapped child.
            titleClickListener.onTitleRightClick(this);
        }
    }

}
