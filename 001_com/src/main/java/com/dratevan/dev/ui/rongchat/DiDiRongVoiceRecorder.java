/*
 * Drives press-and-hold voice recording for the chat screen. A touch listener on the trigger
 * button starts VoiceRecorder on press, shows the recording overlay and holds a screen-dim wake
 * lock. It switches the overlay to cancel mode while the finger is above the button. On release it
 * either discards the recording or stops it and reports the file and length to
 * DiDiVoiceRecorderListener. VoiceRecorder reports volume through micImageHandler, and stop() lets
 * the owner abort a recording in progress.
 */
package com.dratevan.dev.ui.rongchat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.dev.R;
import com.dratevan.dev.rongcould.RongHelper;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.VoiceRecorder;

/**
 * 录音控制类
 */
public class DiDiRongVoiceRecorder {
	private RongChatActivity mActivity;
	private VoiceRecorder voiceRecorder;
	// 录音时显示mic图片
	private ImageView micImage;
	private ImageView micImageOn, micImageOff;
	// 录音图标等
	private Drawable[] micImages;
	// record
	private View recordingContainer;
	private TextView recordingHint;
	//wake lock
	private PowerManager.WakeLock wakeLock;

	private View triggerBtn;
	
	/**
	 * Minimum gap between "audio" typing notices sent during a press; temptime starts at 0, so the
	 * first move event always sends one.
	 */
	private static final long MAX_SEND_TYPE_TIME = 3 * 1000;
	long temptime;
	
	String toChatUsername;
	
	DiDiVoiceRecorderListener listener;

	/**
	 * containerView must contain the recording overlay ids. The wake lock is created here but
	 * acquired only when a press begins.
	 */
	public DiDiRongVoiceRecorder(RongChatActivity activity, View containerView, View trigBtnView, DiDiVoiceRecorderListener listener, String toChatuserName) {
		this.mActivity = activity;
		this.listener = listener;
		toChatUsername = toChatuserName;

		// 录音用的控件
		recordingContainer = containerView.findViewById(R.id.recording_container);
		micImage = (ImageView) containerView.findViewById(R.id.mic_image);
		micImageOn = (ImageView) containerView.findViewById(R.id.mic_image_on);
		micImageOff = (ImageView) containerView.findViewById(R.id.mic_image_off);
		recordingHint = (TextView) containerView.findViewById(R.id.recording_hint);

		micImages = new Drawable[] { mActivity.getResources().getDrawable(R.drawable.chat_bubble_volume_1),
				mActivity.getResources().getDrawable(R.drawable.chat_bubble_volume_2),
				mActivity.getResources().getDrawable(R.drawable.chat_bubble_volume_3),
				mActivity.getResources().getDrawable(R.drawable.chat_bubble_volume_4),
				mActivity.getResources().getDrawable(R.drawable.chat_bubble_volume_5) };
		
		
		voiceRecorder = new VoiceRecorder(micImageHandler);
		this.triggerBtn = trigBtnView;
		triggerBtn.setOnTouchListener(new PressToSpeakListen());
				
		wakeLock = ((PowerManager) mActivity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
	}
	
	/**
	 * Releases the wake lock and discards any recording in progress; exceptions from the recorder
	 * are swallowed.
	 */
	public void stop () {
		if(wakeLock.isHeld())
			wakeLock.release();
		try {
			// 停止录音
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}
	
	private Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The volume level maps to an index as (what+3)/4; for example what 5 gives 8/4 = 2,
			// the third image. With five images, only what values 0 to 16 stay in range.
			micImage.setImageDrawable(micImages[(msg.what+3) / 4 ]);
		}
	};

	class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
					// Returning false on the down event means the button receives no further
					// events for this gesture.
					if (!UtilMethod.isExitsSdcard()) {
						Toast.makeText(mActivity, "发送语音需要sdcard支持", Toast.LENGTH_SHORT).show();
						return false;
					}
					try {
						v.setPressed(true);
						wakeLock.acquire();
						recordingContainer.setVisibility(View.VISIBLE);
						recordingHint.setText("手指上滑取消发送");
						recordingHint.setBackgroundColor(Color.TRANSPARENT);

						voiceRecorder.startRecording(null, toChatUsername, mActivity.getApplicationContext());

					} catch (Exception e) {
						e.printStackTrace();
						// A failed start undoes everything done above: pressed state, wake lock,
						// recording and overlay.
						v.setPressed(false);
						if (wakeLock.isHeld())
							wakeLock.release();
						if (voiceRecorder != null)
							voiceRecorder.discardRecording();
						recordingContainer.setVisibility(View.INVISIBLE);
						Toast.makeText(mActivity, "录音失败请重试！", Toast.LENGTH_SHORT).show();
						return false;
					}

				return true;
			case MotionEvent.ACTION_MOVE: {
				// Typing notices are throttled while the finger moves; with the 3 s gap, a 10 s
				// hold sends about four.
				if (System.currentTimeMillis() - temptime > MAX_SEND_TYPE_TIME) {
					temptime = System.currentTimeMillis();
					RongHelper.sendCMDType("audio");
				}
				
				// A negative y means the finger is above the top edge of the button, which is the
				// cancel gesture.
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
				return true;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				// The same negative-y test decides on release whether the recording is dropped or
				// sent.
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();

				} else {
					// stop recording and send voice file
					try {
						
						int length = voiceRecorder.stopRecoding();
						
						// A positive length is sent to the listener; -1011 shows the no-permission
						// toast; any other value shows the "too short" toast.
						if (length > 0) {
							if (listener != null) {
								listener.onRecordFinish(voiceRecorder.getVoiceFilePath(), length);
							}
						} else if (length == -1011) {
							Toast.makeText(mActivity.getApplicationContext(), "无录音权限", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mActivity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
						}
					
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mActivity, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
					}
					

				}
				return true;
			// Any other action, such as a cancel, resets the UI, releases the lock and discards
			// the recording.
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
	 * Receives the finished file path and the positive length that stopRecoding returned.
	 */
	public interface DiDiVoiceRecorderListener {
		public void onRecordFinish(String voiceFilePath, int length);
	}

}
