/*
 * Lets the user drag two handle images across the screen width to choose a video clip, and reports
 * its start and end in milliseconds. After layout, the handle width sets a pixels-per-second scale
 * in which the track spans VIDEO_MAX_TIME. A down event picks the handle to move. Each move clamps
 * that handle to the screen, keeps a gap worth VIDEO_MINI_TIME, places it and reports its time.
 * The context must be an Activity, since init casts it to one.
 */
package com.dratevan.dev.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.util.GlobalInfo;

@TargetApi(14)
public class VideoClipTimeView extends RelativeLayout{
	
	public static final int VIDEO_MAX_TIME = 10*1000;
	
	public static final int VIDEO_MINI_TIME = 3*1000;
	
	ImageView mLeftImageView;
	
	ImageView mRightImageView;
	
	HorizontalListView mListView;
	
	int clipWidth;
	
	boolean moveLeft;
	
	boolean moveRight;
	
	int paddingWidth;
	
	int deviceWidth;
	
	/**
	 * Pixels per second of video; all-int arithmetic truncates it before it is stored. Example: a
	 * device width of 1080 and a handle width of 40 give (1080-80)*1000/10000 = 100.
	 */
	float secondLength ;
	
	long startSecondeMill ;
	
	long endSecondMill ;
	
	/**
	 * Minimum pixel gap between the handles, one VIDEO_MINI_TIME long: at 100 px/s it is 300 px.
	 */
	float leftRightSpace;
	
	VideoStartTimeChangeListener videoStartTimeChangeListener;
	
	VideoEndTimeChangeListener videoEndTimeChangeListener;

	public VideoClipTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public VideoClipTimeView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}

	public VideoClipTimeView(Context context) {
		super(context);
		init();
	}
	
	void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_videoclip,this);
		mLeftImageView = (ImageView) findViewById(R.id.videoclip_left);
		mRightImageView = (ImageView) findViewById(R.id.videoclip_right);
		deviceWidth = (int) GlobalInfo.getInstance((Activity)getContext()).deviceWidth;
		GlobalInfo.getInstance((Activity)getContext());
		paddingWidth = (int) (GlobalInfo.PxtoDp*10);
		
		// Deferred with post so the right handle's width is read after layout; until this runs,
		// clipWidth and secondLength stay 0.
		mRightImageView.post(new Runnable() {
			@Override
			public void run() {
				clipWidth = mRightImageView.getWidth();
				int rightTranslation = deviceWidth -  clipWidth;
				secondLength = (deviceWidth - clipWidth*2)*1000/VIDEO_MAX_TIME;
				leftRightSpace = (secondLength*VIDEO_MINI_TIME)/1000;
				mRightImageView.setX(rightTranslation);
			}
		});
		
		setOnTouchListener(mTouchListener);
		
	}
	
	OnTouchListener mTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				float downX = event.getX();
				moveLeft = false;
				moveRight = false;
				// The left hit zone is the handle plus paddingWidth to its right. It is tested
				// first, so it wins where the two zones overlap.
				if(downX>mLeftImageView.getX()&&downX<mLeftImageView.getX()+clipWidth+paddingWidth){
					moveLeft = true;
				}else if(downX>mRightImageView.getX()-paddingWidth&&downX<mRightImageView.getX()+clipWidth){
					moveRight = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				if(x<0){
					x = 0;
				}else if(x>deviceWidth-clipWidth){
					x = deviceWidth-clipWidth;
				}
				if(moveLeft){
					// The finger marks the left handle's right edge. Example: with the right
					// handle at 1040, the gap caps x at 1040-300-40 = 700, which is a start of
					// 7000 ms.
					x = x-clipWidth;
					if(x<0){
						x=0;
					}
					if(mRightImageView.getX()-x-clipWidth<leftRightSpace){
						x = mRightImageView.getX()-leftRightSpace-clipWidth;
					}
					mLeftImageView.setX(x);
					startSecondeMill = (long) ((x*1000)/secondLength);
					if(videoStartTimeChangeListener!=null){
						videoStartTimeChangeListener.startTimeChange(startSecondeMill);
					}
				}else if(moveRight){
					if(x-mLeftImageView.getX()-clipWidth<leftRightSpace){
						x = mLeftImageView.getX()+leftRightSpace+clipWidth;
					}
					mRightImageView.setX(x);
					// Subtracting clipWidth measures from the start of the track; x = 1040 gives
					// (1000*1000)/100 = 10000 ms, the maximum.
					endSecondMill = (long) (((x-clipWidth)*1000)/secondLength);
					if(videoEndTimeChangeListener!=null){
						videoEndTimeChangeListener.endTimeChange(endSecondMill);
					}
				}
				
				break;
			}
			// Consuming every event, including down, keeps move events coming to this listener.
			return true;
		}
	};
	
	public void setVideoStartTimeChangeListener(VideoStartTimeChangeListener videoStartTimeChangeListener) {
		this.videoStartTimeChangeListener = videoStartTimeChangeListener;
	}
	
	public void setVideoEndTimeChangeListener(VideoEndTimeChangeListener videoEndTimeChangeListener) {
		this.videoEndTimeChangeListener = videoEndTimeChangeListener;
	}
	
	public interface VideoStartTimeChangeListener{
		public void startTimeChange(long startTime);
	}
	
	public interface VideoEndTimeChangeListener{
		public void endTimeChange(long endTime);
	}

}
