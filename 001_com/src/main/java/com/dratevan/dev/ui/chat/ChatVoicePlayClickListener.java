/*
 * A click handler for voice-message icons in chat lists. Only one voice plays at a time across all
 * instances, tracked by the static isPlaying, currentPlayListener and playMsgId. A click on the
 * message that is playing stops it. Any other click stops the current playback, then plays the
 * file from the local audio folder, downloading it first with Ion if it is not there. playVoice
 * sets up MediaPlayer and audio routing and starts the icon animation. stopPlayVoice undoes all of
 * this and refreshes the adapter so rows redraw their idle icons.
 */
package com.dratevan.dev.ui.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;

import java.io.File;

public class ChatVoicePlayClickListener implements View.OnClickListener {

	private ResouceType.EMMessageType message;
	private ResouceType.EMMessageBody voiceBody;
	private ImageView voiceIconView;

	private AnimationDrawable voiceAnimation = null;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Id of the message now playing, shared by all instances and read by onClick to detect a
	 * second click on the same message.
	 */
	private static String playMsgId;
	private BaseAdapter adapter;
	private int gender;
	private int direct;
	private Context context;

	public static boolean isPlaying = false;
	public static ChatVoicePlayClickListener currentPlayListener = null;

	public ChatVoicePlayClickListener(Context context, ResouceType.EMMessageType message, ImageView v,
			BaseAdapter adapter, int lover_gender, int direct) {
		this.message = message;
		voiceBody = message.getBody();
		this.adapter = adapter;
		this.direct = direct;
		this.voiceIconView = v;
		this.gender = lover_gender;
		this.context = context;
	}

	/**
	 * Direction 1 gets the grey receive icon; otherwise gender 1 picks the boy icon and any other
	 * gender the girl icon. The player is released only if it still exists, so a second call after
	 * completion does not release it twice.
	 */
	public void stopPlayVoice() {
		voiceAnimation.stop();
		if (direct == 1) {
			voiceIconView.setImageResource(R.drawable.chat_recevier_voice_0_grey);
		} else {
			if (gender == 1) {
				voiceIconView.setImageResource(R.drawable.chat_voice_0_boy);
			} else {
				voiceIconView.setImageResource(R.drawable.chat_voice_0_girl);
			}
		}
		// stop play voice
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
		isPlaying = false;
		currentPlayListener = null;
		setPlayMsgId(null);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing if the file is missing. This also covers a failed download, because the
	 * download callback calls this method whatever the outcome.
	 */
	public void playVoice(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			if (isPlaying && currentPlayListener != null) {
				currentPlayListener.stopPlayVoice();
			}
			setPlayMsgId(message.getMsgid());
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			// The chat options' speaker setting decides the output: loudspeaker on the ring
			// stream, or earpiece through in-call mode on the voice-call stream.
			if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			} else {
				audioManager.setSpeakerphoneOn(false);// 关闭扬声器
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			}
			try {
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
				// The completion handler releases the player and clears the field first, so the
				// stopPlayVoice it calls skips its own release.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mediaPlayer.release();
						mediaPlayer = null;
						stopPlayVoice(); // stop animation
					}

				});
				// Shared state is set before start so that another click during playback can find
				// and stop this listener.
				isPlaying = true;
				currentPlayListener = this;
				mediaPlayer.start();
				showAnimation();
			} catch (Exception e) {
				mediaPlayer.release();
				mediaPlayer = null;
				audioManager.setMode(AudioManager.MODE_NORMAL);
				isPlaying = false;
				currentPlayListener = null;
				setPlayMsgId(null);
				adapter.notifyDataSetChanged();
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	// show the voice playing animation
	private void showAnimation() {
		if (direct == 1) {
			voiceIconView.setImageResource(R.anim.voice_receive);
		} else {
			if (gender == 1) {
				voiceIconView.setImageResource(R.anim.voice_send_boy);
			} else {
				voiceIconView.setImageResource(R.anim.voice_send_girl);
			}
		}
		// The cast needs the animation resources set just above to be animation-list drawables.
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {
		if (ChatVoicePlayClickListener.isPlaying) {
			// A second click on the message that is playing acts as a stop toggle and does not
			// play it again.
			if (getPlayMsgId() != null && getPlayMsgId().equals(message.getMsgid())) {
				currentPlayListener.stopPlayVoice();
				return;
			}
			currentPlayListener.stopPlayVoice();
		}

		String webUrl = voiceBody.getUrl();
		String fileName = FileHelper.getFileNameByUrl(webUrl);
		downloadAndPlayAudio(context, webUrl, fileName);
	}

	/**
	 * The local file name is the audio folder path plus a name taken from the URL, so the same URL
	 * reuses the file it downloaded before.
	 */
	private void downloadAndPlayAudio(Context context, String originUrl, String fileName) {
		String remindStr = context.getResources().getString(R.string.Is_download_voice_play_later);
		final String savePath = GlobalInfo.AudioPath + fileName;
		final File target = new File(savePath);
		if (target.exists()) {
			playVoice(savePath);
		} else {
			Toast.makeText(context, remindStr, Toast.LENGTH_SHORT).show();
			Ion.with(context).load(originUrl).write(target).setCallback(new FutureCallback<File>() {
				@Override
				public void onCompleted(Exception e, File result) {
					playVoice(savePath);
				}
			});
		}
	}

	/**
	 * Both accessors synchronize on the class, so reads and writes of the shared message id do not
	 * interleave between threads.
	 */
	public synchronized static String getPlayMsgId() {
		return playMsgId;
	}

	public synchronized static void setPlayMsgId(String playMsgId) {
		ChatVoicePlayClickListener.playMsgId = playMsgId;
	}
}
