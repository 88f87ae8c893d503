/*
 * A pull-down list that coordinates touch interception with the scrollers around it.
 * dispatchTouchEvent adds up each gesture's horizontal and vertical travel and posts runnables
 * that read static flags in MyScrollView and MyViewPager. Based on those flags and on whether the
 * list can still scroll up, they stop parent interception during mostly vertical drags and allow
 * it again on up or cancel. Every event still goes to the superclass unchanged.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.os.Build;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dratevan.dev.ui.view.PullDownListView;

public class MyFullGridView extends PullDownListView {
	private static final int SWIPE_MIN_DISTANCE = 120;
	float xLast;
	float yLast;
	float xDistance;
	float yDistance;
	private GestureDetector mGestureDetector;

	public boolean canChildScrollUp() {
		boolean canScrollUp = false;
		// Before API 14, the list can scroll up if a row above the first visible one exists or the
		// first child sits above the top padding; an empty list gives false. Later versions ask
		// ViewCompat, where -1 means upward.
		if (Build.VERSION.SDK_INT < 14) {
			if (getChildCount() > 0) {
				canScrollUp = (getFirstVisiblePosition() > 0 || getChildAt(0).getTop() < getPaddingTop());
			}
		} else {
			canScrollUp = ViewCompat.canScrollVertically(this, -1);
		}
		return canScrollUp;
	}

	public MyFullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDistance = 0.0f;
			xDistance = 0.0f;
			xLast = ev.getX();
			yLast = ev.getY();
			// The runnable runs after this event has been dispatched, so its request affects the
			// gesture's later events.
			post(new Runnable() {
				@Override
				public void run() {
					if (getParent() != null) {
						if (MyViewPager.isConveyEvent) {

							if (canChildScrollUp() && MyScrollView.isTopTabVisiable) {
								getParent().requestDisallowInterceptTouchEvent(true);
							}
						}
					}
				}
			});
		// ACTION_DOWN falls through to here; since the last point was just set, it adds no
		// distance.
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// Example: steps of (3, 10) and (2, 8) total 5 in x and 18 in y, so the drag counts as
			// vertical.
			if (yDistance > xDistance) {
				post(new Runnable() {
					@Override
					public void run() {
						setParentScrollAble(false);

					}
				});
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			post(new Runnable() {
				@Override
				public void run() {
					setParentScrollAble(true);

				}
			});
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Lets the parent intercept touch events or not, depending on the scroll state.
	 * @param flag
	 * */
	private void setParentScrollAble(boolean flag) {
		// The two conditions need opposite isUpScroll values, so at most one applies; when neither
		// holds, the parent is left as it was. A flag of false disallows interception and a flag
		// of true allows it.
		if (MyScrollView.isUpScroll && !MyScrollView.isDownScroll && MyScrollView.isBottom && MyScrollView.isTopTabVisiable) {
			if (getParent() != null && getParent().getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(!flag);
			}
		}
		if (!MyScrollView.isUpScroll && MyScrollView.isDownScroll && canChildScrollUp()) {
			if (getParent() != null && getParent().getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(flag ? false : true);
			}
		}
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();
			Log.v("gestureY", "" + y);
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}
}
