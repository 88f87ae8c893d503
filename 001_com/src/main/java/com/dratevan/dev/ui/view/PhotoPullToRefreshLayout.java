/*
 * Lets the pull-to-refresh parent take over a drag only while the photo list with id
 * photomonth_list reports that it is being pulled. The list is looked up lazily on the first
 * intercepted event.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dratevan.dev.R;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class PhotoPullToRefreshLayout extends PullToRefreshLayout {
	
	private PhotoListView mPhotoListView;
	//判断页面已经拉下来
	private boolean isPulling;
	public PhotoPullToRefreshLayout(Context context) {
		super(context);
	}

	public PhotoPullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoPullToRefreshLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mPhotoListView == null) {
			mPhotoListView = (PhotoListView)findViewById(R.id.photomonth_list);
		}
		// DOWN is passed to the parent so it records the gesture start, but it is never
		// intercepted. UP and CANCEL reach the parent only after it was allowed to handle a MOVE.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			super.onInterceptTouchEvent(event);
			isPulling = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isPulling) {
				return super.onInterceptTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// If the list is not found, every MOVE goes to the parent.
			if (mPhotoListView != null && !mPhotoListView.isPulling()) {
	        	 isPulling = false;
	        	 return false;
			}
			isPulling = true;
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}
}
