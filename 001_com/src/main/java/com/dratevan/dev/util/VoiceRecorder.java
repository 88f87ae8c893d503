package com.dratevan.dev.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

/**
 * Records one chat voice message as AMR into the app's cache. While recording, the microphone
 * level (0..13) is posted to the handler as msg.what every 100 ms.
 */
public class VoiceRecorder {
    /** stopRecoding's answer when the recorder produced no file (no microphone permission). */
    public static final int NO_RECORD_PERMISSION = -1011;

    private final Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts a new recording for the chat with toChatUsername and returns its file path. */
    public String startRecording(String appKey, String toChatUsername, Context context) {
        discardRecording();
        File dir = new File(context.getCacheDir(), "voice");
        dir.mkdirs();
        file = new File(dir, toChatUsername + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            return null;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        postLevel();
        return file.getAbsolutePath();
    }

    private void postLevel() {
        handler.postDelayed(() -> {
            if (!recording || recorder == null) {
                return;
            }
            try {
                int level = recorder.getMaxAmplitude() * 13 / 0x7FFF;
                handler.sendEmptyMessage(Math.max(0, Math.min(13, level)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            postLevel();
        }, 100);
    }

    /** Stops and deletes the current recording. */
    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            release();
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        recording = false;
    }

    /** Stops the recording; returns its length in whole seconds, or NO_RECORD_PERMISSION without a file. */
    public int stopRecoding() {
        if (recorder == null) {
            return NO_RECORD_PERMISSION;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        release();
        if (file == null || !file.exists() || file.length() == 0) {
            return NO_RECORD_PERMISSION;
        }
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
