/*
 * Drives a progress bar and its container, both looked up by id in a parent view: show reveals the
 * container at zero, setProgress updates the bar, and hide removes the container and resets the
 * bar to zero.
 */
package com.dratevan.dev.ui.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;

public class TopProgressBar {
	public  ProgressBar mProgressBar;
	private RelativeLayout mProgressLayout;
	
	private TextView hintText;
	
	/**
	 * The parent must contain both ids, otherwise the later calls fail on a null view.
	 */
	public TopProgressBar(View parentView) {
		mProgressBar=(ProgressBar)parentView.findViewById(R.id.feed_video_pro);
		mProgressLayout=(RelativeLayout)parentView.findViewById(R.id.feed_progress_layout);
		
	}
	
	public void show(String hint){
		mProgressLayout.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(0);
	}
	
	public void setProgress(int progress){
		int pro=progress;
		if(pro==100) pro=99;
		mProgressBar.setProgress(pro);
	}
	
	
	public void hide(){
		mProgressLayout.setVisibility(View.GONE);
		mProgressBar.setProgress(0);
	}

}
