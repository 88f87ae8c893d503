/*
 * An ImageView that passes each touch event to a TapSniffer, which holds the listener set through
 * setTapListener. It then returns the ImageView's own result, so normal touch handling is
 * unchanged.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dratevan.dev.ui.gesture.TapSniffer;

public class TapableImageView extends ImageView{
	private TapSniffer tapSniffer = new TapSniffer();

	public TapableImageView(Context context, AttributeSet attrs){
		super(context ,attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		tapSniffer.sniffTap(ev);
		return super.onTouchEvent(ev);
	}

	public void setTapListener(TapSniffer.onTapEventListener mTapListener){
		tapSniffer.setTapListener(mTapListener);
	}
}
