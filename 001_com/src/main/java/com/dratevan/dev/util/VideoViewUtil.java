/*
 * Plays a local video file inside a given RelativeLayout. It inserts a SurfaceView below the
 * layout's play-button image and toggles playback on taps. The first tap builds a MediaPlayer in
 * init(), which finds the file derived from the URL under the video directory, prepares it and
 * starts it. Later taps pause or resume. Completion, errors, caught exceptions and destruction of
 * the surface all go through stop(), which releases the player and sets it to null, so the next
 * tap starts again from init().
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VideoViewUtil implements SurfaceHolder.Callback {
	private SurfaceView surfaceView;
	private MediaPlayer mediaPlayer;
	private String fileName;
	private ImageView playButton;
	private RelativeLayout layout;
	private String url;
	
	private static VideoViewUtil videoViewUtil;
	/**
	 * Builds a new instance on every call and replaces the static reference. The earlier instance
	 * is not stopped here.
	 */
	public static VideoViewUtil getInstance(RelativeLayout layout, Context context, String url){
		videoViewUtil = new VideoViewUtil(layout,context, url);
		return videoViewUtil;
	}
	
	public VideoViewUtil(RelativeLayout layout,Context context, String url) {
		
		initSurfView(layout, context, url);
	}
	
	private void initSurfView(RelativeLayout layout,Context context, String url){
		// Always false when called from the constructor, because the surface has not been created
		// yet.
		if(surfaceView != null) this.stop();
		this.layout = layout;
		this.url = url;
		surfaceView = new SurfaceView(context);
        // Fixes the surface buffer at 480x480 pixels, whatever view size MATCH_PARENT gives it
        // below.
        surfaceView.getHolder().setFixedSize(480, 480);
        surfaceView.getHolder().addCallback(this);
        
        // Older platforms need push buffers so that a MediaPlayer can draw on the surface.
        if (AndroidVersion.isBeforeHoneycomb()) {
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
		
		int count = layout.getChildCount();
		
		
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null player means idle, so playback starts. Otherwise the tap toggles between
				// pause and resume.
				if(mediaPlayer == null) init();
				else pause();
			}
		});
		// the last child of the layout is the play button; the surface goes just below it
		playButton = (ImageView) layout.getChildAt(count - 1);
		// The layout needs an ImageView as its last child, or the cast above fails. The surface
		// fills the whole layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(surfaceView, count - 1, params);
	}
	
	public SurfaceView getSurfaceView(){
		return surfaceView;
	}
	
	public void removeView(){
		layout.removeView(surfaceView);
		surfaceView = null;
	}
	
	public void init(){
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
	        mediaPlayer.setOnCompletionListener(new compltePlay());
	        mediaPlayer.setOnErrorListener(new errorPlay());
	        // The name is derived from the URL, so the video must already be saved under
	        // GlobalInfo.VideoPath with that name.
	        fileName = FileHelper.getImageUriFileName(url);
	        File file = new File(GlobalInfo.VideoPath + fileName);
	        if (!file.exists()) {
	        	// When the file is missing only a log line is written and the play button stays
	        	// visible.
	        	Log.d("error", "File not exist");
	        }else{
	        	
	            playButton.setVisibility(View.GONE);
	        	
	        	try {
		            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		            // The display is attached before prepare() so that frames go to this surface.
		            mediaPlayer.setDisplay(surfaceView.getHolder());
		            
		            FileInputStream fis = new FileInputStream(file); //Get video file
		            try {
		            	mediaPlayer.setDataSource(fis.getFD()); //Set video file to MediaPlayer
		            } finally {
		            	// Closing the stream right after setDataSource is allowed, because
		            	// MediaPlayer keeps its own copy of the file descriptor.
		            	fis.close();
		            }

		            // prepare() blocks the calling thread until the file is ready to play.
		            mediaPlayer.prepare();
		            mediaPlayer.start();
		        } catch (IllegalArgumentException e) {
		            e.printStackTrace();
		            // Releasing on failure returns to the idle state, so the next tap tries init()
		            // again.
		            stop();
		            playButton.setVisibility(View.VISIBLE);
		        } catch (IllegalStateException e) {
		            e.printStackTrace();
		            stop();
		            playButton.setVisibility(View.VISIBLE);
		        } catch (IOException e) {
		            e.printStackTrace();
		            stop();
		            playButton.setVisibility(View.VISIBLE);
		        }
	        }
		}else{
			// Calling init() while a player exists releases it instead of starting it again.
			stop();
		}
	}
	
	public void pause(){
		// Expects a live player. The click handler calls this only when mediaPlayer is non-null.
		if(mediaPlayer.isPlaying()){
			mediaPlayer.pause();
			playButton.setVisibility(View.VISIBLE);
		}else{
			mediaPlayer.start();
			playButton.setVisibility(View.GONE);
		}
	}
	
	public void stop(){
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()) mediaPlayer.stop();
			// Releasing frees the player's resources, and setting the field to null marks the idle
			// state checked by init() and the click handler.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		System.out.println("on created");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		System.out.println("on changed");
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// With the surface gone the player has no display, so it is released. The play button is
		// left as it was.
		stop();
		System.out.println("on destory");
	}
	
	private class compltePlay implements MediaPlayer.OnCompletionListener{
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Releasing at the end means the next tap rebuilds the player and plays from the
			// start.
			stop();
			playButton.setVisibility(View.VISIBLE);
		}
	}
	
	private class errorPlay implements MediaPlayer.OnErrorListener{

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			stop();
			playButton.setVisibility(View.VISIBLE);
            // Returning false reports the error as unhandled, so MediaPlayer then also calls the
            // completion listener. Its stop() finds the player already null.
            return false;			
        } 
	}
}
