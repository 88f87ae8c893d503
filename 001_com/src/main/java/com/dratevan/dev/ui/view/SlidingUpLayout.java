package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Sliding panel that can hand touches to an attached HackListView. With no list set, it behaves
 * like the base panel.
 */
public class SlidingUpLayout extends SlidingUpPanelLayout {

	public HackListView mListView;

	public SlidingUpLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlidingUpLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingUpLayout(Context context) {
		super(context);
	}

	public void setListView(HackListView listView) {
		this.mListView = listView;
	}

	/**
	 * Leaves the event to the list view when it handles touch events and is not scrolled up;
	 * otherwise the panel decides whether to intercept.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(mListView==null||!mListView.isHanleTouchEvent()||mListView.isScrollUp()) {
			return super.onInterceptTouchEvent(event);
		}
		else{
			// Returning false here lets the list keep the gesture.
			return false;
		}
	}

}
