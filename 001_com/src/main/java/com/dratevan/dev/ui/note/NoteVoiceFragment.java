/*
 * Records up to sixty seconds of voice for a new note and plays it back, keeping the audio path,
 * length and resource type in the host NewNoteActivity so a new view can restore a finished
 * recording. Pressing the voice layout while idle goes through VoicePermissionHelper to
 * startRecord, which starts a RecordThread and a countdown timer. Releasing the press, a later
 * timer tick or the timer's finish stops the recorder. The thread posts RecordAudio's result code
 * to MessageHandler, and on success the fragment shows a play icon and an active delete button.
 * recordState moves between idle, recording, ready and playing, and clicks, touches and playback
 * callbacks each act only in the states they check.
 */
package com.dratevan.dev.ui.note;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.audio.AudioPlayer;
import com.dratevan.dev.util.audio.RecordAudio;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import javax.inject.Inject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 创建记录语音
 */
@RuntimePermissions
public class NoteVoiceFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, HasUserInjection, AudioPlayer.PlaybackListener {

    RelativeLayout voiceLayout;

    /**
     * Filled by NoteFragmentInjector. A userGender of 1 selects the boy drawables and the "男"
     * tracking value; any other value selects the girl ones.
     */
    @Inject
    UserPreferences userInfo;

    ImageView bgImage;
    ImageView voiceIcon;
    TextView voiceText;
    ImageButton deleteButton;

    /**
     * Created in onCreateView and destroyed in onDestroyView, so it lives exactly as long as the
     * view.
     */
    private AudioPlayer player;

    public UserPreferences getUserInfo() {
        return userInfo;
    }

    /**
     * Values held in recordState. The field defaults to 0, so a new fragment starts in STATE_IDLE.
     */
    final int STATE_IDLE = 0;
    final int STATE_RECORDING = 1;
    final int STATE_READY = 2;
    final int STATE_PLAYING = 3;

    int recordState;
    /**
     * Recorded length in whole seconds. It is read from the activity for an existing recording,
     * set on each timer tick, and reset to 0 by delete and by each new timer.
     */
    int duration;

    /**
     * The file the recorder writes and the player reads. Delete replaces it with a fresh path and
     * hands that path back to the activity.
     */
    String audioPath;

    RecordAudio recorder;
    // Set when the press ends, so a recorder that starts late is stopped on the next tick.
    boolean stopRequested;
    /**
     * Null whenever no recording is being timed; every cancel also clears it.
     */
    RecordCountdownTimer countDownTimer;
    /**
     * Created only once and kept across view recreation. Its callbacks run on the thread that
     * built it, the one running initViews.
     */
    MessageHandler handler;

    NewNoteActivity activity;

    /**
     * In seconds, so the timer runs for 60 × 1000 = 60000 ms.
     */
    final int MAX_DURATION = 60;

    /**
     * Resource ids chosen in onCreateView by gender, then reused by every UI state change.
     */
    int deleteDrawable;
    int normalBackground;
    int downBackground;
    int micDownDrawable;
    int micDownTextColor;

    /**
     * Sent with each tracked click. Its single "sex" key is overwritten rather than duplicated
     * when the view is rebuilt.
     */
    HashMap<String, String> trackParams = new HashMap<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Assumes the host is NewNoteActivity; any other host fails this cast.
        activity = (NewNoteActivity) getActivity();
        audioPath = activity.getAudioPath();
        player = new AudioPlayer(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout
                .newnote_voice_layout, container, false);

        if (getUserInfo().userGender() == 1) {

            deleteDrawable = R.drawable.create_voice_btn_delete_boy;
            normalBackground = R.drawable.create_voice_btn_background_normal_boy;
            downBackground = R.drawable.create_voice_btn_background_down_boy;
            micDownDrawable = R.drawable.create_voice_btn_microphone_down_boy;
            micDownTextColor = R.color.create_voice_boy_bg;

        } else {

            deleteDrawable = R.drawable.create_voice_btn_delete_girl;
            normalBackground = R.drawable.create_voice_btn_background_normal_girl;
            downBackground = R.drawable.create_voice_btn_background_down_girl;
            micDownDrawable = R.drawable.create_voice_btn_microphone_down_girl;
            micDownTextColor = R.color.create_voice_girl_bg;
        }

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        // Same gender test as onCreateView, here choosing the tracking value.
        if (getUserInfo().userGender() == 1) {
            trackParams.put("sex", "男");
        } else {
            trackParams.put("sex", "女");
        }


        voiceLayout = view.findViewById(R.id.create_voice_layout);
        bgImage = view.findViewById(R.id.create_voice_bg);
        voiceIcon = view.findViewById(R.id.create_voice_vc);
        voiceText = view.findViewById(R.id.create_voice_text);
        deleteButton = view.findViewById(R.id.create_voice_delete);

        voiceLayout.setOnClickListener(this);
        voiceLayout.setOnTouchListener(this);

        // Read before the branch so that a restored recording shows its stored length.
        duration = activity.getAudioLength();

        if (handler == null) {
            handler = new MessageHandler(this);
        }

        //已录制
        if (activity.getResourceType() == 3) {

            //设置资源
            bgImage.setImageResource(normalBackground);
            // Resource type 3 is what showRecordedUi stores, so this branch restores a finished
            // recording: play icon at a top margin of 20, length text, ready state and an active
            // delete button.
            voiceIcon.setImageResource(R.drawable.create_voice_btn_play);

            //计算icon位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    voiceIcon.getLayoutParams();
            layoutParams.topMargin = (int) (20 * GlobalInfo.getInstance(getActivity()).PxtoDp);
            voiceIcon.setLayoutParams(layoutParams);

            // For example, a duration of 14 is shown as "14'".
            voiceText.setText(duration + "'");
            recordState = STATE_READY;

            deleteButton.setImageResource(deleteDrawable);

            //设置点击事件
            deleteButton.setOnClickListener(this);

        } else {

            //设置资源
            voiceIcon.setImageResource(R.drawable.create_voice_btn_microphone_normal);

            //计算icon位置
            RelativeLayout.LayoutParams buttonParam = (RelativeLayout.LayoutParams) voiceIcon
                    .getLayoutParams();
            // Idle look: microphone icon at a top margin of 10 and the prompt text.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    voiceIcon.getLayoutParams();
            layoutParams.topMargin = (int) (10 * GlobalInfo.getInstance(getActivity()).PxtoDp);
            voiceIcon.setLayoutParams(layoutParams);


            voiceText.setText(getString(R.string.newnote_click_voice));
            voiceText.setTextColor(getActivity().getResources().getColor(R.color.create_voice_text));

            bgImage.setImageResource(normalBackground);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.create_voice_delete) {

            EventTracker.instance.track("6_create_click_voice_delete", trackParams);

            NewNoteActivity activity = (NewNoteActivity) getActivity();
            activity.trackEvent("4_create_click_voice_delete");

            // Delete acts only once a recording exists; in idle or recording only the events are
            // tracked.
            if (recordState == STATE_READY || recordState == STATE_PLAYING) {

                // Stopping playback first ensures the old file is no longer playing when its path
                // is replaced.
                player.stop();

                deleteButton.setImageResource(R.drawable.create_voice_btn_delete_cannotclick);
                deleteButton.setOnClickListener(null);

                resetUi();

                recordState = STATE_IDLE;

                // A new path makes the next recording write a new file, and the activity is
                // updated so it holds the same path and a zero length.
                audioPath = FileUtils2.newAudioPath();
                duration = 0;

                activity.setAudioPath(audioPath);
                activity.setAudioLength(duration);

            }

        } else if (id == R.id.create_voice_layout) {

            EventTracker.instance.track("6_create_click_voice_begin", trackParams);

            // A layout click only toggles playback. Recording is driven by touches, so an idle or
            // recording state just tracks the event.
            if (recordState == STATE_READY) {

                // The player reports the end of playback through onAudioEnd on this fragment.
                player.play(audioPath, this);

                showStopIcon();
                recordState = STATE_PLAYING;

            } else if (recordState == STATE_PLAYING) {

                player.stop();

                showPlayIcon();
                recordState = STATE_READY;

            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only an idle press starts recording. If the permission is missing, startRecord
                // runs later, from the permission result.
                if (recordState == 0) {
                    VoicePermissionHelper.requestPermissionsWithCheck(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The recorder is created when recording starts, but RecordThread may not have
                // started it yet; then stopRecord does nothing and the next tick stops it.
                if (recordState == 1 && recorder != null) {
                    stopRequested = true;
                    stopRecord();
                }
                break;
        }
        // Leaving the event unconsumed lets the view's click handling run as well, so onClick also
        // sees this press; while recording, that click is only tracked.
        return false;
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void startRecord() {

        // Clears a stop request left over from an earlier press.
        stopRequested = false;
        if (recorder == null) {
            recorder = new RecordAudio();
        }
        // The recorder starts on a background thread; its result comes back through the handler.
        new RecordThread().start();
        recordState = STATE_RECORDING;
        showRecordingUi();
        // A new timer also resets duration to 0 in its constructor.
        countDownTimer = new RecordCountdownTimer(MAX_DURATION * 1000, 1000);
        countDownTimer.start();
        ((NewNoteActivity) getActivity()).trackEvent("4_create_click_voice_begin");
    }


    /**
     * Assumes a recorder exists; onTouch checks for one before calling this.
     */
    private void stopRecord() {
        recorder.stopRecord();
    }

    // message.what is the result code returned by RecordAudio.startRecord
    private void handleRecordMessage(Message message) {
        // Codes not listed below are ignored, which leaves recordState unchanged.
        switch (message.what) {
            case RecordAudio.Success:
                // A success that arrives after the fragment is detached changes neither the UI nor
                // the state.
                if (getActivity() != null) {
                    showRecordedUi();
                    recordState = STATE_READY;
                }
                break;
            case RecordAudio.UnSupportPath:
                // On failure the timer is cancelled, the state returns to idle and the idle UI is
                // restored before the message is shown.
                cancelTimerAndReset();
                ToastHelper.show("请检查您的sdcard是否插好");
                break;
            case RecordAudio.UnSuppotDevice:
                cancelTimerAndReset();
                ToastHelper.show("暂时不支持您的设备");
                break;
        }
    }

    class RecordThread extends Thread {

        @Override
        public void run() {
            if (recorder == null) {
                recorder = new RecordAudio();
            }
            // Stops any recording still running on the shared recorder before a new one starts on
            // it.
            stopRecordingIfActive();
            // The returned code becomes message.what, so handleRecordMessage runs on the handler's
            // thread rather than on this one.
            int message = recorder.startRecord(audioPath);
            handler.sendEmptyMessage(message);
        }
    }

    private void showRecordingUi() {
        voiceIcon.setImageResource(micDownDrawable);
        voiceText.setText("正在录音");
        voiceText.setTextColor(getActivity().getResources().getColor(micDownTextColor));
        bgImage.setImageResource(downBackground);
    }

    /**
     * Restores the idle look and sets resource type 1, so the activity no longer reports a
     * finished recording.
     */
    private void resetUi() {
        voiceIcon.setImageResource(R.drawable.create_voice_btn_microphone_normal);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceIcon
                .getLayoutParams();
        layoutParams.topMargin = (int) (10 * GlobalInfo.getInstance(getActivity()).PxtoDp);
        voiceIcon.setLayoutParams(layoutParams);
        voiceText.setText(getString(R.string.newnote_click_voice));
        voiceText.setTextColor(getActivity().getResources().getColor(R.color.create_voice_text));
        bgImage.setImageResource(normalBackground);
        activity.setResourceType(1);
    }

    private void showRecordedUi() {

        // Cancelling the timer freezes duration at its last tick, and that value is shown and
        // stored.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        voiceIcon.setImageResource(R.drawable.create_voice_btn_play);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) voiceIcon
                .getLayoutParams();
        layoutParams.topMargin = (int) (20 * GlobalInfo.getInstance(getActivity()).PxtoDp);
        voiceIcon.setLayoutParams(layoutParams);
        voiceText.setText(duration + "'");

        activity.setAudioLength(duration);

        voiceText.setTextColor(getActivity().getResources().getColor(R.color.create_voice_text));
        bgImage.setImageResource(normalBackground);

        deleteButton.setImageResource(deleteDrawable);
        deleteButton.setOnClickListener(this);

        // Resource type 3 lets initViews restore this state when the view is rebuilt.
        activity.setResourceType(3);
    }

    private void showStopIcon() {
        voiceIcon.setImageResource(R.drawable.create_voice_btn_stop);
    }

    private void showPlayIcon() {
        voiceIcon.setImageResource(R.drawable.create_voice_btn_play);
    }

    private void cancelTimerAndReset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // resetUi reads resources through getActivity(), so it runs only while attached; the state
        // resets either way.
        recordState = STATE_IDLE;
        if (getActivity() != null) {
            resetUi();
        }
    }

    /**
     * Calls stopRecord again on each pass until the recorder is gone or reports that it is not
     * recording.
     */
    private void stopRecordingIfActive() {
        while (true) {
            if (recorder != null && recorder.getIsRecord()) {
                recorder.stopRecord();
            } else {
                break;
            }
        }
    }

    class RecordCountdownTimer extends CountDownTimer {

        public RecordCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Each timed recording starts counting from zero.
            duration = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The first tick comes at start, so duration is taken from the time elapsed in whole
            // seconds.
            if (stopRequested && recorder != null && recorder.getIsRecord()) {
                recorder.stopRecord();
            }
            // Integer division keeps whole seconds. For example, with 45300 ms left: (60000 −
            // 45300) / 1000 = 14.
            duration = (int) ((MAX_DURATION * 1000L - millisUntilFinished) / 1000);
        }

        @Override
        public void onFinish() {
            // Reaching the limit stops the recorder even while the press continues.
            recorder.stopRecord();
        }

    }


    @Override
    public void setupImmersionBar() {

    }

    @Override
    public void onDestroyView() {
        // Recording and timing are stopped before the player is released and the view is torn
        // down.
        stopRecordingIfActive();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        player.destroy();
        super.onDestroyView();
    }


    static class MessageHandler extends Handler {

        /**
         * A weak reference, so a pending message does not keep the fragment alive.
         */
        private final WeakReference<NoteVoiceFragment> activityRef;

        MessageHandler(NoteVoiceFragment fragment) {
            activityRef = new WeakReference<NoteVoiceFragment>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            NoteVoiceFragment activity = activityRef.get();
            // Messages that arrive after the fragment has been collected are dropped.
            if (activity != null) {
                activity.handleRecordMessage(message);
            }
        }
    }

    @Override
    public void onAudioStart() {

    }

    @Override
    public void onAudioTimelineChanged(long timeMs, long durationMs) {

    }

    @Override
    public void onAudioEnd() {
        // When playback ends, the fragment returns to ready, so the next click plays the recording
        // again.
        showPlayIcon();
        recordState = STATE_READY;
    }


    /**
     * Forwards the permission result to {@link VoicePermissionHelper}, which starts
     * recording once the permission is granted.
     *
     * @param requestCode  The request code of the permission request
     * @param grantResults The grant results for the corresponding permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VoicePermissionHelper.onRequestPermissionsResultCheck(this, requestCode, grantResults);
    }
}
