/*
 * Detects a tap from a down/up pair. ACTION_DOWN stores the touch point, and ACTION_UP fires onTap
 * when x is unchanged and y moved by at most 4.
 */
package com.dratevan.dev.ui.gesture;

import android.view.MotionEvent;

public class TapSniffer {
	private float initX;
	private float initY;
	private onTapEventListener mTapListener;

	public void sniffTap(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:

			this.initX = ev.getX();
			this.initY = ev.getY();

			break;

		case MotionEvent.ACTION_UP:
			// x must match exactly while y allows up to 4 units, so any horizontal drift, even
			// below a pixel, cancels the tap.
			if (this.initX == ev.getX() && Math.abs(this.initY - ev.getY()) <= 4) {

				if (mTapListener != null) {
					if (mTapListener != null) {
						mTapListener.onTap();
					}
				}

			}
			break;

		default:
			break;
		}

	}

	public void setTapListener(onTapEventListener mTapListener) {
		this.mTapListener = mTapListener;
	}

	public interface onTapEventListener {
		void onTap();
	}
}
