/*
 * A ScrollView that infers soft-keyboard visibility from changes in its own height. A drop of more
 * than 50 px marks the keyboard as shown, optionally scrolls to the bottom and notifies the
 * OnSlideDown callback. A rise of more than 50 px marks it hidden. It also reports no focusable
 * children, so focusing an EditText does not scroll the content.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class SlidingDownScrollView extends ScrollView {
	
	/**
	 * 用来监听软键盘高度，高度变化超过此值判定为显示或隐藏了键盘
	 */
	private final static int SOFTKEYPAD_MIN_HEIGHT = 50;
	
	
	/**
	 * Last inferred keyboard state; height changes of 50 px or less leave it as it was. The first
	 * layout, where oldh is 0, sets it to false.
	 */
	private boolean isShow;
	
	private boolean isSlideDown = true;//默认决定显示之后自动滑下去 否则只负责监听

	public SlidingDownScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setSlideDown(boolean isSlideDown) {
		this.isSlideDown = isSlideDown;
	}
	
	public SlidingDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingDownScrollView(Context context) {
		super(context);
	}

	private Handler uiHandler = new Handler();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Example: a height change from 1800 to 1000 is a drop of 800, so it counts as shown.
		if (oldh - h > SOFTKEYPAD_MIN_HEIGHT) {// 监听的view高度突然变小，判定为显示了键盘
			if(isSlideDown) {
				// Posted so the scroll runs after this layout pass, once the smaller height is in
				// effect.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						SlidingDownScrollView.this.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			isShow = true;
			if(mOnSlideDown!=null) {
				mOnSlideDown.slideDown();
			}
		} else if (h - oldh > SOFTKEYPAD_MIN_HEIGHT) {// 监听的view高度突然变大，判定为隐藏了键盘
			isShow = false;

		}
	}

	public boolean isShow() {
		return isShow;
	}
	
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // 阻止ScrollView把获得焦点的子view滚入定位
        return true;
    }

    /**
     * ScrollView默认也会把EditText滚动到顶部， 重写此方法使可正常在EditText编辑。
     */
    @Override
    public ArrayList<View> getFocusables(int direction) {
        return new ArrayList<View>();
    }
    
	public interface OnSlideDown{
		public void slideDown();
	}
	
	private OnSlideDown mOnSlideDown;
	
	public void setOnSlideDown(OnSlideDown onSlideDown){
		this.mOnSlideDown = onSlideDown;
	}
    
}
