package com.dratevan.dev.util.record;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

/**
 * Records the screen into an mp4 file. The favourite screens bind it, set the output path and
 * display size with setConfig, hand over the MediaProjection from the capture prompt, then call
 * startRecord and later stopRecord.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RecordScreenService extends Service {

    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private boolean running;

    private String path;
    private int width = 720;
    private int height = 1280;
    private int dpi = 1;

    public class RecordScreenBinder extends Binder {
        public RecordScreenService getRecordScreenService() {
            return RecordScreenService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordScreenBinder();
    }

    public void setConfig(String path, int width, int height, int dpi) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    public void setMediaProject(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts only with a projection and while not already recording. */
    public boolean startRecord() {
        if (mediaProjection == null || running) {
            return false;
        }
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.prepare();
            virtualDisplay = mediaProjection.createVirtualDisplay("RecordScreen", width, height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
            running = true;
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
        return running;
    }

    /** Stops and releases everything; safe to call when nothing records. */
    public boolean stopRecord() {
        boolean wasRunning = running;
        running = false;
        if (wasRunning) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        release();
        return wasRunning;
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    @Override
    public void onDestroy() {
        stopRecord();
        super.onDestroy();
    }
}
