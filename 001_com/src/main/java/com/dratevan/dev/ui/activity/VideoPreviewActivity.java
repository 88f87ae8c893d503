/*
 * Shows a preview of a recorded video whose metadata sits in a JSON file named by the intent extra
 * "obj". onCreate reads that file with restoneMediaObject, which uses Gson to build a MediaObject
 * and preparedMediaObject to set each part's start and end time. If that fails, the activity shows
 * a toast and finishes. Otherwise it builds a square preview whose height equals the device width,
 * and playback starts once the player reports it is prepared. Confirming posts a NoteVideoEvent on
 * the default EventBus and closes the screen. saveMediaObject writes the same JSON form back to
 * the object's file path.
 */
package com.dratevan.dev.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.event.NoteVideoEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.persistence.model.MediaObject;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.view.FrameImageView;
import com.dratevan.dev.ui.widget.VideoView;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

public class VideoPreviewActivity extends BaseSwipActivity implements View.OnClickListener,
        VideoView.OnPlayStateListener, MediaPlayer.OnPreparedListener {
    private VideoView mVideoView;
    private View mRecordPlay;
    private FrameImageView mRecordThemeImageView;
    /**
     * Set only when onPause stops a video that was playing, so onResume restarts playback only in
     * that case.
     */
    private boolean mNeedResume;
    /**
     * Device width cast to int, which drops any fraction; initView uses it as the preview height.
     */
    private int mWindowWidth;
    private MediaObject mMediaObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        String obj = getIntent().getStringExtra("obj");
        mMediaObject = restoneMediaObject(obj);
        // When the metadata cannot be read, setContentView and initView never run and mVideoView
        // stays null, which is why onResume and onPause check it for null.
        if (mMediaObject == null) {
            ToastHelper.ShowToast("拍摄信息读取失败！");
            finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mWindowWidth = (int) GlobalInfo.getInstance(this).deviceWidth;
            setContentView(R.layout.activity_vipreview);
            initView();
        }
    }

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.vipreview_video);
        mRecordPlay = findViewById(R.id.vipreview_play);
        mVideoView.setOnClickListener(this);
        ImageView renrenShare = (ImageView) findViewById(R.id.common_back);
        findViewById(R.id.common_back).setOnClickListener(this);
        mRecordThemeImageView = (FrameImageView) findViewById(R.id.vipreview_theme_image);
        mVideoView.setOnClickListener(this);
        findViewById(R.id.vipreview_ok).setOnClickListener(this);
        // Both listeners are registered before setVideoPath below, so the prepare and play-state
        // callbacks are in place before the video loads.
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnPlayStateListener(this);
        RelativeLayout v = (RelativeLayout) findViewById(R.id.vipreview_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        // Setting the height to the device width makes the preview container square; the cast
        // needs the container's parent to be a LinearLayout.
        params.height = mWindowWidth;
        v.setLayoutParams(params);
        mVideoView.setVideoPath(mMediaObject.getOutputTempVideoPath());
    }

    /**
     * Any exception returns null after logging, for example when filePath is null, the file cannot
     * be read, or the JSON is malformed. Gson gives null for empty input, so the getCurrentPart
     * call then throws and also ends in null.
     */
    public static MediaObject restoneMediaObject(String filePath){
        MediaObject mediaObject=null;
        try{
            String json=FileUtils.readFile(new File(filePath));
            Gson gson=new Gson();
            mediaObject=gson.fromJson(json.toString(), MediaObject.class);
            mediaObject.getCurrentPart();
            preparedMediaObject(mediaObject);
        }catch (Exception e){
            if(e != null){
                Log.e("VCamera", "readFile", e);
            }
            mediaObject=null;
        }
        return mediaObject;
    }

    /**
     * Lays the parts end to end from 0 in list order: durations 1000, 2500 and 500 give the ranges
     * 0–1000, 1000–3500 and 3500–4000. A null object or a null part list changes nothing.
     */
    public static void preparedMediaObject(MediaObject mediaObject){
        if(mediaObject!=null&&mediaObject.getMedaParts()!=null){
            int startTime=0;
            for(MediaObject.MediaPart part:mediaObject.getMedaParts()){
                part.startTime=startTime;
                part.endTime=part.startTime+part.duration;
                startTime+=part.duration;
            }
        }
    }

    /**
     * Returns true only after the JSON is written and the stream is closed. It returns false for a
     * null object, an empty path, or any exception, including one thrown by close.
     */
    public static boolean saveMediaObject(MediaObject object){
        try{
            if(object!=null&&!StringUtils.isEmpty(object.getObjectFilePath())){
                FileOutputStream out=new FileOutputStream(object.getObjectFilePath());
                try{
                    Gson gson=new Gson();
                    out.write(gson.toJson(object).getBytes());
                    out.flush();
                }finally{
                    out.close();
                }
                return true;
            }
        }catch (Exception e){
            MyLog.e(e);
        }
        return false;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null && mNeedResume) {
            mNeedResume = false;
            mVideoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            mNeedResume = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.vipreview_video:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
                break;
            // The duration is divided by 1000 as an integer, so 4999 becomes 4.
            case R.id.vipreview_ok:
                String videoPath = mMediaObject.getOutputTempVideoPath();
                String videoObj = mMediaObject.getObjectFilePath();
                String videoDirectory = mMediaObject.getOutputDirectory();
                int videoLength = mMediaObject.getDuration() / 1000;
                String videoThumb = mMediaObject.getOutputVideoThumbPath();
                EventBus.getDefault().post(
                        new NoteVideoEvent(videoPath, videoThumb, videoObj, videoDirectory, videoLength));
                this.finish();
        }
    }

    @Override
    public void onStateChanged(boolean state) {
        // true hides the play overlay and false shows it.
        if (state) {
            mRecordPlay.setVisibility(View.GONE);
        } else {
            mRecordPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The guard stops playback from starting if preparation finishes after the activity has
        // begun finishing.
        if (!isFinishing()) {
            mVideoView.start();
            mVideoView.setLooping(false);
        }
    }
}
