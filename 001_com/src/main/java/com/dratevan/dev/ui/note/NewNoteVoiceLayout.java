/*
 * Fragment that records, plays back and deletes one voice clip for a new note, and keeps the
 * clip's path, length and resource type on the hosting NewNoteActivity. A press on the layout
 * starts a countdown timer and a background RecordThread. Releasing the press or reaching the
 * 60-second limit stops the recorder. The result code of RecordAudio.startRecord comes back
 * through IncomingHandler to the main thread. The state field moves from Normal to InRecord to
 * Recorded, toggles between Recorded and OnPlay on taps, and the delete button returns it to
 * Normal.
 */
package com.dratevan.dev.ui.note;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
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
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.audio.AudioPlayer;
import com.dratevan.dev.util.audio.RecordAudio;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import javax.inject.Inject;

public class NewNoteVoiceLayout extends BaseFragment implements HasUserInjection, View.OnClickListener, View.OnTouchListener{

    /**
     * Set by NewNoteVoiceLayout_MembersInjector; onCreateView and init read it, so injection must
     * happen before the view is created.
     */
    @Inject
    UserPreferences userPreferences;

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    ImageView backLayout;
    ImageView voiceImageView;
    TextView voiceTextView;
    ImageButton deleteButton;
    RelativeLayout clickLayout;

    NewNoteActivity activity;

    /**
     * Drawable and colour IDs chosen in onCreateView from the gender value, then used by init,
     * onPress and recordSuccess.
     */
    int deleteBtnResource;
    int normalBgResource;
    int downBgResource;
    int microphoneResource;
    int voiceTextColor;
    /**
     * Whole seconds of the clip: seeded from the activity in init, reset to 0 by each new MyCount,
     * updated per tick and written back to the activity by recordSuccess.
     */
    int recordTime;
    /**
     * Holds Normal, InRecord, Recorded or OnPlay, and decides which touch and click actions take
     * effect.
     */
    int state;
    // Set when the press ends, so a recorder that starts late is stopped on the next tick.
    boolean stopRequested;

    final int Normal = 0;
    final int InRecord = 1;
    final int Recorded = 2;
    final int OnPlay = 3;
    /**
     * In seconds; MyCount runs for MaxRecordTime * 1000 ms.
     */
    final int MaxRecordTime = 60;

    /**
     * Taken once from the activity; recording and playback both use this same path.
     */
    String audioPath;

    RecordAudio recordAudio;
    MyCount myCount;
    IncomingHandler handler;

    /**
     * Analytics parameters, filled in init with a gender label and sent with each click event.
     */
    HashMap<String, String> map = new HashMap<String, String>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is a NewNoteActivity; any other host throws ClassCastException
        // here.
        activity = (NewNoteActivity) getActivity();
        audioPath = activity.getAudioPath();
        View view = LayoutInflater.from(activity).inflate(R.layout.newnote_voice_layout,container,false);

        // Gender value 1 picks the _boy drawables and colour; any other value picks the _girl set.
        if (getUserPreferences().userGender() == 1) {
            deleteBtnResource = R.drawable.create_voice_btn_delete_boy;
            normalBgResource = R.drawable.create_voice_btn_background_normal_boy;
            downBgResource = R.drawable.create_voice_btn_background_down_boy;
            microphoneResource = R.drawable.create_voice_btn_microphone_down_boy;
            voiceTextColor = R.color.create_voice_boy_bg;
        }else {
            deleteBtnResource = R.drawable.create_voice_btn_delete_girl;
            normalBgResource = R.drawable.create_voice_btn_background_normal_girl;
            downBgResource = R.drawable.create_voice_btn_background_down_girl;
            microphoneResource = R.drawable.create_voice_btn_microphone_down_girl;
            voiceTextColor = R.color.create_voice_girl_bg;
        }

        // init reads the resource fields set just above, so it must run after them.
        init(view);

        return view;
    }

    private void init(View view) {
        if(getUserPreferences().userGender() == 1) {
            map.put("sex", "男");
        }
        else {
            map.put("sex", "女");
        }
        clickLayout = (RelativeLayout) view.findViewById(R.id.create_voice_layout);
        backLayout = (ImageView) view.findViewById(R.id.create_voice_bg);
        voiceImageView = (ImageView) view.findViewById(R.id.create_voice_vc);
        voiceTextView = (TextView) view.findViewById(R.id.create_voice_text);
        deleteButton = (ImageButton) view.findViewById(R.id.create_voice_delete);

        // Touch drives recording and click drives playback and delete; since onTouch returns
        // false, a tap reaches both listeners.
        clickLayout.setOnClickListener(this);
        clickLayout.setOnTouchListener(this);

        // Lets a restored clip show its stored length before any new recording.
        recordTime = activity.getAudioLength();

        // Handler() binds to the current thread's Looper, which is the main thread because init
        // runs from onCreateView; RecordThread's results are therefore handled on the main thread.
        if(handler == null)
            handler = new IncomingHandler(this);

        // note resource 3: a voice recording already exists
        if(activity.getResourceType() == 3 ) {
            backLayout.setImageResource(normalBgResource);
            voiceImageView.setImageResource(R.drawable.create_voice_btn_play);

            RelativeLayout.LayoutParams audioMargin=(RelativeLayout.LayoutParams)voiceImageView.getLayoutParams();
            // The play icon gets a top margin of 20 scaled by PxtoDp and the microphone icon 10;
            // recordSuccess and unPress use the same pair.
            audioMargin.topMargin = (int) (20*GlobalInfo.getInstance(getActivity()).PxtoDp);
            voiceImageView.setLayoutParams(audioMargin);

            voiceTextView.setText(recordTime + "'");
            // A restored clip starts in Recorded, so the first tap plays it and the delete button
            // is live.
            state = Recorded;

            deleteButton.setImageResource(deleteBtnResource);
            deleteButton.setOnClickListener(this);
        }else {
            voiceImageView.setImageResource(R.drawable.create_voice_btn_microphone_normal);


            RelativeLayout.LayoutParams audioMargin=(RelativeLayout.LayoutParams)voiceImageView.getLayoutParams();
            audioMargin.topMargin = (int) (10*GlobalInfo.getInstance(getActivity()).PxtoDp);
            voiceImageView.setLayoutParams(audioMargin);

            voiceTextView.setText(getString(R.string.newnote_click_voice));
            voiceTextView.setTextColor(getActivity().getResources().getColor(R.color.create_voice_text));
            backLayout.setImageResource(normalBgResource);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.create_voice_layout:
                MobclickAgent.onEvent(App.getInstance(),"6_create_click_voice_begin",map);
                // Taps in Normal or InRecord do nothing. The release that ends a recording also
                // fires a click, which lands here while state is still InRecord, until the handler
                // reports success.
                if(state == Recorded) {
                    // PlayComplete moves the state back to Recorded when playback ends by itself.
                    AudioPlayer.getInstance().play(audioPath, new PlayComplete());
                    OnPlay();
                    state=OnPlay;
                }else if (state == OnPlay) {
                    AudioPlayer.getInstance().stop();
                    StopPlay();
                    state = Recorded;
                }
                break;
            case R.id.create_voice_delete:
                MobclickAgent.onEvent(App.getInstance(), "6_create_click_voice_delete", map);
                ((NewNoteActivity) getActivity()).trackEvent("4_create_click_voice_delete");
                // Acts only when a clip exists. It stops any playback and detaches the delete
                // listener, so the button stays inert until recordSuccess reattaches it.
                if (state == Recorded ||state ==  OnPlay) {
                    AudioPlayer.getInstance().stop();

                    deleteButton.setImageResource(R.drawable.create_voice_btn_delete_cannotclick);
                    deleteButton.setOnClickListener(null);

                    unPress();
                    state = Normal;
                }
                break;
        }
    }

    /**
     * On natural end of playback, restores the play icon and Recorded, so the next tap plays the
     * clip again.
     */
    class PlayComplete extends AudioPlayer.DefaultPlaybackListener {
        @Override
        public void onAudioStart() {}

        @Override
        public void onAudioEnd() {
            StopPlay();
            state = Recorded;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                // Presses are ignored unless state is Normal, so an existing clip must be deleted
                // before recording again.
                if (state == Normal) {
                    state = InRecord;
                    // Clears the flag left by the previous press.
                    stopRequested = false;
                    if (recordAudio == null) {
                        recordAudio = new RecordAudio();
                    }

                    onPress();

                    // 60,000 ms in 1,000 ms steps; the constructor also resets recordTime to 0.
                    myCount = new MyCount(MaxRecordTime*1000,1000);
                    myCount.start();

                    ((NewNoteActivity) getActivity()).trackEvent("4_create_click_voice_begin");

                    // Recording runs off the main thread, and its result comes back through
                    // handler.
                    new RecordThread().start();

                }
                break;

            case MotionEvent.ACTION_UP :
                // Checking InRecord keeps a release in any other state from touching the recorder.
                if (state == InRecord) {
                    // recordAudio is created on the press, but RecordThread may not have started
                    // recording yet; then stopRecord does nothing and the next tick stops it.
                    stopRequested = true;
                    if (recordAudio != null) {
                        recordAudio.stopRecord();
                    }
                }
                break;
            default:
                break;
        }
        // Not consuming the event lets the view's own click handling run, which is how onClick
        // receives taps.
        return false;
    }

    /**
     * Counts recording length. recordTime holds the whole seconds elapsed (the first tick comes
     * at start), and recordSuccess freezes it by cancelling the timer.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Resets the fragment's recordTime, not a timer field.
            recordTime = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Covers a release that came before RecordThread began recording: the first tick after
            // the recorder reports it is recording stops it.
            if (stopRequested && recordAudio != null && recordAudio.getIsRecord()) {
                recordAudio.stopRecord();
            }
            // Example: millisUntilFinished 54,800 gives (60,000 − 54,800) / 1000 = 5. Integer
            // division truncates, so the value lags real time by up to a second.
            recordTime = (int) ((MaxRecordTime * 1000L - millisUntilFinished) / 1000);
        }

        @Override
        public void onFinish() {
            // At the 60-second limit the recorder stops even if the finger is still down.
            // recordAudio was created on the press that started this timer.
            recordAudio.stopRecord();
        }
    }

    class RecordThread extends Thread {
        @Override
        public void run() {

            if(recordAudio == null)
                recordAudio = new RecordAudio();

            // Before starting on the same path, waits until any earlier recording on this recorder
            // has stopped.
            waitStop();

            // The return code of startRecord is posted as msg.what once the call returns.
            int msg= recordAudio.startRecord(audioPath);
            handler.sendEmptyMessage(msg);
        }
    }

    // message codes are the results of RecordAudio.startRecord
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case RecordAudio.Success:
                // If the fragment is detached, the UI update is skipped and state stays InRecord.
                if(getActivity() != null)
                {
                    recordSuccess();
                    state = Recorded;
                }

                break;
            // Both failure codes cancel the timer, reset the UI and state to Normal, then show a
            // toast.
            case RecordAudio.UnSupportPath:
                returnNormal();
                ToastHelper.showToast("请检查您的sdcard是否插好");
                break;
            case RecordAudio.UnSuppotDevice:
                returnNormal();
                ToastHelper.showToast("暂时不支持您的设备");
                break;

            default:
                break;
        }
    }

    /**
     * Static, holding the fragment only weakly, so a queued message does not keep the fragment
     * alive; if it has been collected, the message is dropped.
     */
    static class IncomingHandler extends Handler {
        private final WeakReference<NewNoteVoiceLayout> mService;

        IncomingHandler(NewNoteVoiceLayout service) {
            mService=new WeakReference<NewNoteVoiceLayout>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            NewNoteVoiceLayout service=mService.get();
            if(service!=null){
                service.handleMessage(msg);
            }
        }
    }

    /**
     * Recording look, using the gender-specific microphone, colour and pressed background.
     */
    private void onPress() {
        voiceImageView.setImageResource(microphoneResource);
        voiceTextView.setText("正在录音");
        voiceTextView.setTextColor(getActivity().getResources().getColor(voiceTextColor));
        backLayout.setImageResource(downBgResource);
    }

    /**
     * Idle look; it also sets the activity's resource type to 1, replacing the 3 that
     * recordSuccess sets.
     */
    private void unPress() {
        voiceImageView.setImageResource(R.drawable.create_voice_btn_microphone_normal);


        RelativeLayout.LayoutParams audioMargin=(RelativeLayout.LayoutParams)voiceImageView.getLayoutParams();
        audioMargin.topMargin = (int) (10*GlobalInfo.getInstance(getActivity()).PxtoDp);
        voiceImageView.setLayoutParams(audioMargin);

        voiceTextView.setText(getString(R.string.newnote_click_voice));
        voiceTextView.setTextColor(getActivity().getResources().getColor(R.color.create_voice_text));
        backLayout.setImageResource(normalBgResource);
        activity.setResourceType(1);
    }

    private void recordSuccess() {
        // Cancelling freezes recordTime at the last tick's value; nulling the timer stops
        // returnNormal and onDestroyView from cancelling it again.
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }

        voiceImageView.setImageResource(R.drawable.create_voice_btn_play);

        RelativeLayout.LayoutParams audioMargin=(RelativeLayout.LayoutParams)voiceImageView.getLayoutParams();
        audioMargin.topMargin = (int) (20*GlobalInfo.getInstance(getActivity()).PxtoDp);
        voiceImageView.setLayoutParams(audioMargin);

        voiceTextView.setText(recordTime + "'");

        // init reads this stored length when the view is recreated.
        activity.setAudioLength(recordTime);

        voiceTextView.setTextColor(getActivity().getResources().getColor(R.color.create_voice_text));
        backLayout.setImageResource(normalBgResource);

        // Re-enables the delete button that the delete branch of onClick disabled.
        deleteButton.setImageResource(deleteBtnResource);
        deleteButton.setOnClickListener(this);

        // Type 3 is what init checks to restore the Recorded state.
        activity.setResourceType(3);
    }

    private void OnPlay() {
        voiceImageView.setImageResource(R.drawable.create_voice_btn_stop);
    }

    private void StopPlay() {
        voiceImageView.setImageResource(R.drawable.create_voice_btn_play);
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
     * Spins on the calling thread, calling stopRecord repeatedly with no pause until getIsRecord
     * is false; returns at once if there is no recorder or it is idle.
     */
    private void waitStop() {
        while(true) {
            if(recordAudio != null) {
                if(recordAudio.getIsRecord()) {
                    recordAudio.stopRecord();
                }else
                    break;
            }else
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Runs on the main thread and blocks until any recording reports stopped, before the views
        // go away.
        waitStop();

        // Cancelling keeps onTick and onFinish from firing after the view is destroyed.
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }

        super.onDestroyView();
    }
}
