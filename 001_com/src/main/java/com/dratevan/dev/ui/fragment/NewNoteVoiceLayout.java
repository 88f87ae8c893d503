/*
 * Press-and-hold voice recorder for a new note, with playback and delete, driven by the state
 * field (Normal, InRecord, Recorded, OnPlay). A press in Normal starts a 60-second countdown timer
 * and a RecordThread that calls RecordAudio.startRecord. Release sets stopRequested and stops the
 * recorder, while the timer counts seconds into recordTime and stops recording when it expires.
 * The start result is posted to IncomingHandler, which on the main thread either shows the
 * recorded clip and updates the host, or resets to Normal with a toast. In Recorded, taps play or
 * stop the clip through AudioPlayer, and delete returns to Normal.
 */
package com.dratevan.dev.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.ui.activity.NewNoteActivity;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.audio.AudioPlayer;
import com.dratevan.dev.util.audio.RecordAudio;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class NewNoteVoiceLayout extends Fragment implements View.OnClickListener, View.OnTouchListener {
    RelativeLayout clickLayout;
    ImageView backLayout;
    ImageButton deleteButton;
    // 中间的图片
    ImageView voiceImageView;
    // 底部的文字
    TextView voiceTextView;
    /**
     * Shared by the UI thread, the timer and RecordThread; created on the first press, or by the
     * thread if still null.
     */
    RecordAudio recordAudio;

    /**
     * Current countdown; it is cancelled and nulled on success, on reset and when the view is
     * destroyed.
     */
    MyCount myCount;
    NewNoteActivity activity;

    /**
     * These four ids are resolved from theme attributes in onCreateView, so they follow the active
     * theme.
     */
    int deleteBtnResouce;
    int normalBgResource;
    int downBgResource;
    int microphoneResource;
    /**
     * Holds value.data, a raw color value, unlike the resource ids above.
     */
    int voiceTextColor;

    /**
     * Transitions: press moves Normal to InRecord; result 1 moves it to Recorded, results 2 and 3
     * back to Normal; taps toggle Recorded and OnPlay; playback end returns to Recorded; delete
     * returns to Normal.
     */
    final int Normal = 0;
    final int InRecord = 1;
    final int Recorded = 2;
    final int OnPlay = 3;

    int state;
    // Set when the press ends, so a recorder that starts late is stopped on the next tick.
    boolean stopRequested;
    /**
     * The same host-supplied path is the recording target and the playback source.
     */
    String audioPath;
    /**
     * Seconds counted by MyCount ticks and shown with "%s'", so a count of 5 reads 5'.
     */
    int recordTime;
    /**
     * In seconds; the timer gets 60 * 1000 = 60000 ms with 1000 ms ticks.
     */
    final int MaxRecordTime = 60;
    IncomingHandler handler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (NewNoteActivity) getActivity();
        audioPath = activity.getAudioPath();
        View view = LayoutInflater.from(activity).inflate(R.layout.newnote_voice_layout, container, false);// 最为一个Fragment加载进去
        // One TypedValue is reused, and each resolveAttribute call overwrites it, so each field is
        // read right after its own call.
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.create_voice_btn_delete, value, true);

        deleteBtnResouce = value.resourceId;

        activity.getTheme().resolveAttribute(R.attr.create_voice_btn_background_normal, value, true);
        normalBgResource = value.resourceId;

        activity.getTheme().resolveAttribute(R.attr.create_voice_btn_background_down, value, true);
        downBgResource = value.resourceId;

        activity.getTheme().resolveAttribute(R.attr.create_voice_btn_microphone, value, true);
        microphoneResource = value.resourceId;

        activity.getTheme().resolveAttribute(R.attr.create_voice_bg, value, true);
        voiceTextColor = value.data;

        init(view);
        return view;
    }

    private void init(View view) {
        // The analytics map's "sex" entry takes one of two fixed values depending on whether
        // gender equals 1; it is sent with both click events.
        if (PrefereInfo.getInstance().getMe().getGender() == 1) {
            map.put("sex", "\u7537");
        } else {
            map.put("sex", "\u5973");
        }

        clickLayout = (RelativeLayout) view
                .findViewById(R.id.create_voice_layout);
        backLayout = (ImageView) view
                .findViewById(R.id.create_voice_bg);
        voiceImageView = (ImageView) view
                .findViewById(R.id.create_voice_vc);
        voiceTextView = (TextView) view
                .findViewById(R.id.create_voice_text);
        deleteButton = (ImageButton) view
                .findViewById(R.id.create_voice_delete);
        clickLayout.setOnClickListener(this);
        // Touch drives recording; click drives playback.
        clickLayout.setOnTouchListener(this);

        recordTime = activity.getRecordTime();
        if (handler == null) {
            handler = new IncomingHandler(this);
        }
        // If the host already holds a voice note (resource 3), the fragment starts in Recorded
        // with the host's saved time and an active delete button.
        if (activity.getNoteResource() == 3) {
            voiceImageView.setImageResource(R.drawable.create_voice_btn_play);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceImageView.getLayoutParams();
            params.topMargin = (int) (20 * GlobalInfo.getInstance(getActivity()).PxtoDp);
            voiceImageView.setLayoutParams(params);
            voiceTextView.setText(String.format("%s'", recordTime));
            state = Recorded;
            deleteButton.setImageResource(deleteBtnResouce);
            deleteButton.setOnClickListener(this);
        }
    }


    HashMap<String, String> map = new HashMap<String, String>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_voice_layout:
                MobclickAgent.onEvent(App.getInstance(), "6_create_click_voice_begin", map);
                // In Normal and InRecord a tap only logs the analytics event.
                if (state == Recorded) {
                    NewNoteActivity activity = (NewNoteActivity) getActivity();
                    AudioPlayer.getInstance().play(audioPath, new PlayComplete());
                    OnPlay();
                    state = OnPlay;
                } else if (state == OnPlay) {
                    AudioPlayer.getInstance().stop();
                    StopPlay();
                    state = Recorded;
                }
                break;
            case R.id.create_voice_delete:
                MobclickAgent.onEvent(App.getInstance(), "6_create_click_voice_delete", map);
                ((NewNoteActivity) getActivity()).setUmengEvent("4_create_click_voice_delete");
                // Delete acts only once a clip exists; it stops any playback first, and its
                // listener is removed until the next successful recording attaches it again.
                if (state == Recorded || state == OnPlay) {
                    AudioPlayer.getInstance().stop();
                    deleteButton.setImageResource(R.drawable.create_voice_btn_delete_cannotclick);
                    deleteButton.setOnClickListener(null);
                    unPress();
                    state = Normal;
                }
                break;
        }

    }

    @Override
    public void onDestroy() {

        saveState();
        super.onDestroy();
    }

    private void saveState() {
        switch (state) {
            case Normal:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Presses outside Normal are ignored, so holding again during or after a recording
                // does not restart it.
                if (state == Normal) {
                    state = InRecord;
                    // Cleared so a stop request left from an earlier press cannot stop this
                    // recording on its first tick.
                    stopRequested = false;
                    if (recordAudio == null) {
                        recordAudio = new RecordAudio();
                    }
                    onPress();
                    // The timer starts before the thread so recordTime counts from the press.
                    myCount = new MyCount(MaxRecordTime * 1000, 1000);
                    myCount.start();
                    ((NewNoteActivity) getActivity()).setUmengEvent("4_create_click_voice_begin");
                    new RecordThread().start();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (state == InRecord && recordAudio != null) {

                    stopRequested = true;
                    recordAudio.stopRecord();
                }
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still runs on
        // release.
        return false;
    }

    // 处理录音线程返回的结果：1 成功，2 sdcard 不可用，3 设备不支持
    private void handleMessage(Message msg) {
        // Runs on the main thread, reached through IncomingHandler with startRecord's result as
        // msg.what.
        switch (msg.what) {
            case 1:
                // recordSuccess needs the activity for resources, so a result that arrives while
                // detached is dropped.
                if (getActivity() != null) {
                    recordSuccess();
                    state = Recorded;
                }

                break;
            case 2:
                returnNormal();

                DialogHelper.ShowToast(getActivity(), "\u8bf7\u68c0\u67e5\u60a8\u7684sdcard\u662f\u5426\u63d2\u597d");
                break;
            case 3:
                returnNormal();
                DialogHelper.ShowToast(getActivity(), "\u6682\u65f6\u4e0d\u652f\u6301\u60a8\u7684\u8bbe\u5907");
                break;
        }
    }

    private void onPress() {
        voiceImageView.setImageResource(microphoneResource);
        voiceTextView.setText("\u6b63\u5728\u5f55\u97f3");
        voiceTextView.setTextColor(voiceTextColor);
        backLayout.setImageResource(downBgResource);

    }

    private void unPress() {
        voiceImageView.setImageResource(R.drawable.create_voice_btn_microphone_normal);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceImageView.getLayoutParams();
        // Idle layout uses a 10 * PxtoDp top margin; the play icon uses 20.
        params.topMargin = (int) (10 * GlobalInfo.getInstance(getActivity()).PxtoDp);
        voiceImageView.setLayoutParams(params);
        voiceTextView.setText(getString(R.string.newnote_click_voice));
        voiceTextView.setTextColor(getActivity().getResources().getColor(R.color.create_voice_text));
        backLayout.setImageResource(normalBgResource);
        // Tells the host the note no longer has a voice clip.
        activity.setNoteResource(1);
    }

    private void recordSuccess() {
        // Cancelled first so recordTime stops changing before it is shown and passed to the host.
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }

        voiceImageView.setImageResource(R.drawable.create_voice_btn_play);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceImageView.getLayoutParams();
        params.topMargin = (int) (20 * GlobalInfo.getInstance(getActivity()).PxtoDp);
        voiceImageView.setLayoutParams(params);
        voiceTextView.setText(String.format("%s'", recordTime));
        activity.setRecordTime(recordTime);
        voiceTextView.setTextColor(getActivity().getResources().getColor(R.color.create_voice_text));
        backLayout.setImageResource(normalBgResource);
        deleteButton.setImageResource(deleteBtnResouce);
        deleteButton.setOnClickListener(this);
        activity.setNoteResource(3);
    }

    private void OnPlay() {
        voiceImageView.setImageResource(R.drawable.create_voice_btn_stop);
    }

    private void StopPlay() {

        voiceImageView.setImageResource(R.drawable.create_voice_btn_play);
    }

    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Resetting here means each new press counts from 0.
            recordTime = 0;
        }

        @Override
        public void onFinish() {
            // At the 60-second limit recording is stopped; RecordThread then posts its result.
            recordAudio.stopRecord();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Retried on every tick while a stop is pending and the recorder still reports
            // recording.
            if (stopRequested && recordAudio != null && recordAudio.getIsRecord()) {
                recordAudio.stopRecord();
            }
            recordTime++;
        }

    }

    class RecordThread extends Thread {
        @Override
        public void run() {
            if (recordAudio == null) {
                recordAudio = new RecordAudio();
            }
            // Ensures no earlier recording is still active before a new one starts.
            waitStop();
            int result = recordAudio.startRecord(audioPath);
            handler.sendEmptyMessage(result);
        }
    }

    private void returnNormal() {
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }
        unPress();
        state = Normal;
    }

    /**
     * Calls stopRecord repeatedly until the recorder no longer reports recording.
     */
    private void waitStop() {
        while (recordAudio != null && recordAudio.getIsRecord()) {
            recordAudio.stopRecord();
        }
    }

    /**
     * Static with a WeakReference so queued messages do not keep the fragment alive; messages that
     * arrive after it is collected are dropped.
     */
    static class IncomingHandler extends Handler {
        private final WeakReference<NewNoteVoiceLayout> mService;

        IncomingHandler(NewNoteVoiceLayout service) {
            mService = new WeakReference<NewNoteVoiceLayout>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            NewNoteVoiceLayout service = mService.get();
            if (service != null) {
                service.handleMessage(msg);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the recorder and cancels the timer before the views are torn down.
        waitStop();
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }

        super.onDestroyView();
    }

    class PlayComplete extends AudioPlayer.DefaultPlaybackListener {
        @Override
        public void onAudioStart() {}

        @Override
        public void onAudioEnd() {
            StopPlay();
            state = Recorded;
        }

    }
}
