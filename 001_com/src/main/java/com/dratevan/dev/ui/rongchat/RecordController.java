/*
 * Drives hold-to-talk voice recording on the chat screen. A touch listener on touchView shows the
 * recording overlay on press and swaps the hint and icons while the finger moves. On release it
 * either discards the take (finger above the view) or stops the VoiceRecorder and hands the file
 * path and length to RecordCallback. VoiceRecorder is given the handler, whose messages pick one
 * of five volume drawables. A screen-dim wake lock is held from press to release, and during a
 * drag an "audio" typing status goes out through RCSendHelper at most once per three seconds.
 */
package com.dratevan.dev.ui.rongchat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.util.VoiceRecorder;
import com.dratevan.dev.util2.RxActions;

public class RecordController
{

    String targetId;

    VoiceRecorder voiceRecorder;

    private static final long MIN_SEND_INTERVAL_MS = 3000;

    /**
     * Time of the last typing-status send. It starts at 0, so the first move of the first gesture
     * always sends, and it carries over from one gesture to the next.
     */
    long lastSendTime;


    private View recordingContainer;
    private ImageView micImage;
    private ImageView micImageOn;
    private ImageView micImageOff;
    private TextView recordingHint;
    private Drawable[]micImages;
    private PowerManager.WakeLock wakeLock;
    private View touchView;


    public RCSendHelper getRongCloudClient() {
        return rongCloudClient;
    }

    private RCSendHelper rongCloudClient;



    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this controller, which must have one.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Rounds msg.what up to the next quarter. For example, 1 to 4 give 1, 0 gives 0, 5
            // gives 2 and 13 gives 4. With Java's truncating division, -7 gives -1, which the
            // clamp below turns into 0.
            int level = (msg.what+3)/4;
            if(level<0){
                level = 0;
            }
            micImage.setImageDrawable(micImages[level]);
        }
    };

    RecordCallback callback;

    private RongChatActivity activity;


    public RecordController(RongChatActivity activity, RCSendHelper rongCloudClient, View rootView, View touchView, RecordCallback callback, String targetId) {
        this.activity = activity;
        this.rongCloudClient = rongCloudClient;
        this.callback = callback;
        this.targetId = targetId;
        // Every view comes from rootView, so its layout must contain these ids; micImages then
        // holds five levels that the handler indexes 0 to 4.
        recordingContainer = rootView.findViewById(R.id.recording_container);
        micImage = (ImageView) rootView.findViewById(R.id.mic_image);
        micImageOn = (ImageView)rootView.findViewById(R.id.mic_image_on);
        micImageOff = (ImageView)rootView.findViewById(R.id.mic_image_off);
        recordingHint = (TextView) rootView.findViewById(R.id.recording_hint);
        micImages = new Drawable[] { activity.getResources().getDrawable(R.drawable.chat_bubble_volume_1),
                activity.getResources().getDrawable(R.drawable.chat_bubble_volume_2), activity.getResources().getDrawable(R.drawable.chat_bubble_volume_3),
                activity.getResources().getDrawable(R.drawable.chat_bubble_volume_4), activity.getResources().getDrawable(R.drawable.chat_bubble_volume_5) };
        voiceRecorder = new VoiceRecorder(handler);
        this.touchView = touchView;
        touchView.setOnTouchListener(new RecordTouchListener());

        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // The lock keeps the screen on while a take is in progress. It is acquired on press and
        // released on release, on cancel, on a failed press setup and in cancelRecording.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "lianaiji:chat_record");
    }

    /**
     * Releases the wake lock first. Only when a take is in progress does it discard that take and
     * hide the overlay, and any exception from the recorder is swallowed so callers need no
     * handling.
     */
    public void cancelRecording() {

        if(wakeLock.isHeld())
            wakeLock.release();
        try{
            if(voiceRecorder.isRecording()){
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        }catch(Exception e){}

    }

    class RecordTouchListener implements View.OnTouchListener {
        private boolean started = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // started is reset first, so when canRecord returns false, later MOVE events
                    // do nothing and UP only hides the overlay.
                    started = false;
                    if(callback.canRecord()){
                        try {

                            v.setPressed(true);
                            wakeLock.acquire();
                            recordingContainer.setVisibility(View.VISIBLE);
                            recordingHint.setText("手指上滑取消发送");
                            recordingHint.setBackgroundColor(Color.TRANSPARENT);

                            started = true;
                        } catch (Exception e) {
                            timber.log.Timber.e(e);
                            v.setPressed(false);

                            if (wakeLock.isHeld())
                                wakeLock.release();
                            if (voiceRecorder != null)
                                voiceRecorder.discardRecording();
                            recordingContainer.setVisibility(View.INVISIBLE);
                            ToastHelper.show("录音失败请重试！");
                            started = false;
                            return false;
                        }
                    }
                    // Returns true even when canRecord refused, so the rest of the gesture still
                    // reaches this listener.
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if(started){
                        // Event coordinates are relative to touchView, so a negative y means the
                        // finger was lifted above its top edge.
                        if (event.getY() < 0) {// 放弃录音
                            voiceRecorder.discardRecording();
                        } else {// 停止录音
                            try {
                                // A positive result is the take's length and is passed on with the
                                // file path. -1011 gets the no-permission toast, and zero or any
                                // other negative value gets the too-short toast.
                                int res = voiceRecorder.stopRecoding();
                                if (res > 0) {
                                    if (callback != null) {
                                        callback.onVoiceRecorded(voiceRecorder.getVoiceFilePath(), res);
                                    }
                                } else if (res == -1011) {
                                    ToastHelper.show("无录音权限");

                                } else {
                                    ToastHelper.show("录音时间太短");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastHelper.show("发送失败，请检测服务器是否连接");

                            }
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if(started){
                        // 超过间隔直接发

                        if (System.currentTimeMillis() - lastSendTime > MIN_SEND_INTERVAL_MS) {
                            // Example: a send at 10,000 ms blocks further sends until the clock
                            // passes 13,000 ms, so a move at 12,500 sends nothing and one at
                            // 13,001 sends.
                            lastSendTime = System.currentTimeMillis();
                            getRongCloudClient()
                                    .sendTypingMessage("audio")
                                    .subscribe(RxActions.wrap(
                                            // the typing status result is not used
                                            result -> { }
                                    ));
                        }

                        // Uses the same above-the-view test as on release: the cancel icon and
                        // hint appear, and dragging back down restores the recording look.
                        if (event.getY() < 0) {
                            micImageOn.setVisibility(View.INVISIBLE);
                            micImage.setVisibility(View.INVISIBLE);
                            micImageOff.setVisibility(View.VISIBLE);
                            recordingHint.setText("松开手指取消发送");
                            recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                        } else {
                            micImageOn.setVisibility(View.VISIBLE);
                            micImage.setVisibility(View.VISIBLE);
                            micImageOff.setVisibility(View.INVISIBLE);
                            recordingHint.setText("手指上滑取消发送");
                            recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                    return true;
                // Any other action, ACTION_CANCEL among them, tears down the overlay and wake lock
                // and discards the take without sending.
                default:
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
            }
        }
    }



    /**
     * canRecord gates each press before any setup. onVoiceRecorded receives the VoiceRecorder's
     * file path and the positive length returned by stopRecoding.
     */
    public interface RecordCallback {

        void onVoiceRecorded(String filePath, int length);

        boolean canRecord();
    }
}
