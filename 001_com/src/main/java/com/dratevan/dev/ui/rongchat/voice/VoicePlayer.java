/*
 * Plays one chat voice message and switches its audio output between loudspeaker, earpiece and
 * wired headset while it plays. A tap (onClick) stops any other playing instance, starts the icon
 * animation, turns the message's audio into a local file and hands it to play(). The file comes
 * from a download, or from Base64 text in the url or content field. play() registers a
 * proximity-sensor listener and a headset-plug receiver, picks the first route and starts
 * MediaPlayer. stop() undoes all of that, and the static fields record which instance is playing,
 * so only one message plays at a time.
 */
package com.dratevan.dev.ui.rongchat.voice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.rongcould.RongMessageHelper;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxActions;

import kotlin.Unit;

import io.rong.imlib.model.Message;

import java.io.File;
import java.util.HashMap;

/**
 * Plays an audio message from RongCloud.
 */
public class VoicePlayer implements View.OnClickListener, SensorEventListener
{
	/**
	 * Shared by every instance: onClick reads playing and currentPlayer to stop whichever other
	 * message is sounding, and stop() clears all three.
	 */
	public static boolean           playing          = false;
	public static String     currentMessageId = "";
	public static VoicePlayer       currentPlayer  = null;

	Activity                   activity;
	private BaseAdapter        adapter;
	private AnimationDrawable  animation             = null;

	private int                gender;
	ImageView                  imageView;
	MediaPlayer                mediaPlayer           = null;
	LNMessage                  message;
	LNAudioMessage             audioMessage;
	TextView                   textView;
	private String             filePath;
	private SensorManager      sensorManager;

	private RCSendHelper chatService;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private AudioManager audioManager;
	private HeadsetReceiver headsetReceiver;

	private String brand = android.os.Build.BRAND;
	private boolean nearEar = false;

	private boolean BLANK_BRAND = false;
	private boolean OPPO_BRAND = false;
	private boolean BLANK_BRAND2 = false;
	private boolean ONEPLUS_BRAND = false;
	private boolean SAMSUNG_BRAND = false;

	private boolean isPlaybackActive = false;
	private AudioOutput audioOutput = AudioOutput.Speaker;

	public enum AudioOutput
	{
		Speaker,
		Receiver,
		Headset
	}

	/**
	 * The message content must be an LNAudioMessage or the cast below throws; every construction
	 * also sends one tracking event.
	 */
	public VoicePlayer
    (
        LNMessage message,
        TextView textView,
        ImageView imageView,
        BaseAdapter adapter,
        Activity activity,
        RCSendHelper chatService,
        int gender	
    )
	{

		this.chatService = chatService;
		this.message     = message;
		audioMessage     = (LNAudioMessage) message.getContent();
		this.adapter     = adapter;
		this.imageView   = imageView;
		this.activity    = activity;
		this.gender      = gender;
		this.textView    = textView;

		headsetReceiver = new HeadsetReceiver();
		audioManager    = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		powerManager    = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

		applyBrandQuirks(brand);

		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("view_resource", "play_voice");
		EventTracker.INSTANCE.track("4_chat_other", hashMap);
	}

	public RCSendHelper getChatService()
	{
		return chatService;
	}

	public synchronized static String getCurrentMessageId()
	{
		return currentMessageId;
	}

	public synchronized static void setCurrentMessageId(String messageId)
	{
		VoicePlayer.currentMessageId = messageId;
	}

	/**
	 * Plays voice data from user specified path.
	 *
	 * @param path file to play
	 */
	public void play(String path)
	{
		// A blank path or a missing file returns without touching the player, sensors or the UI,
		// so the icon animation started by onClick keeps running.
		if (StringUtil.isEmpty(path)) return;

		File file = new File(path);
		if (!file.exists()) return;

		// The player is created lazily and reused until stop() releases it and sets it back to
		// null.
		if (this.mediaPlayer == null)
		{
			this.mediaPlayer = new MediaPlayer();
		}

		try
		{
			sensorManager = (SensorManager) App.getInstance().getSystemService(Context.SENSOR_SERVICE);
			Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			sensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_NORMAL);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
			activity.registerReceiver(headsetReceiver, intentFilter);

			// Initial route priority is headset, then earpiece if the last proximity reading was
			// near, then loudspeaker.
			if (audioManager.isWiredHeadsetOn()) {
				routeToHeadset();
			} else if (nearEar) {
				routeToReceiver();
			} else {
				routeToSpeaker();
			}

			// reset() allows the same player to take a new source when play() runs again through
			// replay(); prepare() is synchronous, so start() below is only reached once the file
			// is ready.
			this.mediaPlayer.reset();
			this.mediaPlayer.setDataSource(path);
			this.mediaPlayer.prepare();

			this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mediaPlayer)
				{
					stop();
				}
			});

			// Kept so that replay() can restart the same file after a route change.
			filePath = path;

			playing = true;
			VoicePlayer.setCurrentMessageId(message.getMessageId() + "");
			VoicePlayer.currentPlayer = this;
			this.mediaPlayer.start();

			// Only an incoming message that has never been read triggers the read receipt; the
			// command's result is subscribed to and discarded.
			if (this.message.getMessageDirection() == Message.MessageDirection.RECEIVE &&
					this.audioMessage.getRead_time() <= 0 && getChatService() != null)
			{
				String hashValue = this.audioMessage.getLNHashValue();

				getChatService().sendHasReadCommandMessage(hashValue)
								.subscribe(RxActions.wrap(VoicePlayer::ignoreResult));
			}
		}
		catch (Exception e)
		{
			// Any failure in setup or start goes through the full teardown in stop(), which resets
			// the icon and releases the player and listeners.
			stop();
		}
	}

	/**
	 * Stops a previously started playback.
	 */
	public void stop()
	{
		// Teardown runs in this order: restore the idle icon for the message direction and gender,
		// drop the listeners, release the player, clear the shared static state, redraw the list
		// and return output to the loudspeaker.
		animation.stop();
		if (message.getMessageDirection() == Message.MessageDirection.RECEIVE)
		{
			imageView.setImageResource(R.drawable.chat_recevier_voice_0_grey);
		}
		else
		{
			if (gender == 1)
			{
				imageView.setImageResource(R.drawable.chat_voice_0_boy);
			}
			else
			{
				imageView.setImageResource(R.drawable.chat_voice_0_girl);
			}
		}

		try
		{
			// unregisterReceiver throws if the receiver is not registered, for example when stop()
			// runs for a playback that never reached play(); the error is only logged.
			activity.unregisterReceiver(headsetReceiver);
		}
		catch (Exception e)
		{
			timber.log.Timber.e(e);
		}

		if (this.mediaPlayer != null)
		{
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}

		isPlaybackActive = false;
		playing = false;
		VoicePlayer.setCurrentMessageId("");
		VoicePlayer.currentPlayer = null;

		filePath = null;

		if (sensorManager != null)
		{
			sensorManager.unregisterListener(VoicePlayer.this);
			sensorManager = null;
		}

		// Redraws the rows so that other list items reflect the cleared playing state.
		if (adapter != null)
			adapter.notifyDataSetChanged();

		routeToSpeaker();
	}

	private void routeForProximity(boolean isClose) {
		if (isClose) {
			routeToReceiver();
		} else {
			routeToSpeaker();
		}
	}

	/**
	 * The proximity wake lock turns the screen off while the phone is at the ear; it is only used
	 * on Lollipop and later, and each acquire has a 60-second timeout.
	 */
	private void acquireWakeLock() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// do we have a wake lock already?
			if (wakeLock == null) {
				wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "lianaiji:audio");
			}
			wakeLock.acquire(60000);
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			// With reference counting turned off, one release() drops the lock however many times
			// acquireWakeLock acquired it.
			wakeLock.setReferenceCounted(false);
			wakeLock.release();
			wakeLock = null;
		}
	}


	public boolean isWiredHeadsetOn() {
		return audioManager.isWiredHeadsetOn();
	}

	/**
	 * Each route method returns early if audioOutput already holds its target, so repeated sensor
	 * or headset events cause no repeated mode changes.
	 */
	public void routeToSpeaker() {
		if (audioOutput != AudioOutput.Speaker) {
			releaseWakeLock();

			audioOutput = AudioOutput.Speaker;

			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
		}
	}

	/**
	 * Only turns the speakerphone off; the audio mode stays whatever it was before.
	 */
	public void routeToHeadset() {
		if (audioOutput != AudioOutput.Headset) {
			releaseWakeLock();

			audioOutput = AudioOutput.Headset;
			audioManager.setSpeakerphoneOn(false);
		}
	}

	/**
	 * Switching to the earpiece posts replay(), which restarts the current file from the beginning
	 * in communication mode. The Receiver guard above stops the restarted play() from posting a
	 * further replay.
	 */
	public void routeToReceiver() {
		if (audioOutput != AudioOutput.Receiver) {
			audioOutput = AudioOutput.Receiver;

			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			// The post runs after the current play() call returns, so replay() sees the filePath
			// that call assigns.
			imageView.post(VoicePlayer.this::replay);

			acquireWakeLock();
		}
	}

	private void replay() {
		play(filePath);
	}

	private void startAnimation()
	{
		if (message.getMessageDirection() == Message.MessageDirection.RECEIVE)
		{
			imageView.setImageResource(R.drawable.voice_receive);
		}
		else
		{
			if (this.gender == 1)
			{
				imageView.setImageResource(R.drawable.voice_send_boy);
			}
			else
			{
				imageView.setImageResource(R.drawable.voice_send_girl);
			}
		}
		// Assumes the drawable set above is an animation list; stop() later stops this same
		// object.
		animation = (AnimationDrawable) imageView.getDrawable();
		animation.start();
	}

	/**
	 * Handles a voice play touch event.
	 */
	@Override
	public void onClick(View view)
	{
		// If currently playing another voice, stop that
		if (playing)
		{
			// Tapping the message that is already playing does nothing; tapping another one stops
			// the current player first.
			if (VoicePlayer.currentPlayer == this) return;

			VoicePlayer.currentPlayer.stop();
		}

		// Until this is set, onSensorChanged ignores proximity readings.
		isPlaybackActive = true;

		startAnimation();

		MessageType mt = RongMessageHelper.findMessageByHash(this.audioMessage.getLNHashValue());

		if (mt != null)
			RongMessageHelper.updateMessageField(mt, 2, Long.toString(System.currentTimeMillis() / 1000));

		try
		{
			// The local file is named by the message hash, so the download and both Base64 cases
			// write to the same place.
			File file = FileUtils2.getVoiceFile(this.audioMessage.getLNHashValue() + "");

			// If is a remote http:// url then download it first.
			if (this.audioMessage.getUrl().trim().toLowerCase().startsWith("http"))
			{
				Ion.with(this.activity)
					.load(this.audioMessage.getUrl())
					.write(file)
					.setCallback((error, result) -> onDownloaded(file, error, result));
			}
			// Base64 data carried in the url field
			else if (this.audioMessage.getUrl().trim().length() > 0 &&
					(StringUtil.isEmpty(audioMessage.getContent()) ||
							StringUtil.isEmpty(audioMessage.getContent().trim())))
			{
				FileUtils.decoderBase64File(audioMessage.getUrl().trim(),
					file.getPath()
				);

				play(file.getPath());
			}
			// Else assumed to be content...
			else
			{
				FileUtils.decoderBase64File(audioMessage.getContent().trim(), file.getPath());
				play(file.getPath());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The download result is ignored in favour of the target file; a download error resets the UI
	 * through stop().
	 */
	private void onDownloaded(File file, Exception error, File result)
	{
		if (error != null)
		{
			stop();
			return;
		}
		play(file.getPath());
	}

	private static void ignoreResult(Unit result) throws Exception {}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// Readings count only after a tap and only while no wired headset is plugged in.
		if (!isPlaybackActive) return;

		final float[] its_array = event.values;
		if (isWiredHeadsetOn()) return;

		timber.log.Timber.tag("LoveNote").v(this.brand);

		int sensorType = event.sensor.getType();
		timber.log.Timber.tag("LoveNote").v("its array:" + its_array[0] + " sensor type :" + sensorType + " proximity type:" + Sensor.TYPE_PROXIMITY);

		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY)
		{
			// A distance of exactly 0.0 is treated as near (earpiece) and any other value, e.g.
			// 5.0, as far (loudspeaker). nearEar carries the last reading into the next play().
			if (its_array[0] == 0.0)
			{
				routeForProximity(true);
				nearEar = true;
			}
			else
			{
				routeForProximity(false);
				nearEar = false;
			}
		}
	}

	class HeadsetReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
				// state 1 means plugged in and 0 unplugged; a missing extra defaults to 0, giving
				// the loudspeaker, and other values change nothing.
				int state = intent.getIntExtra("state", 0);
				if (state == 1) {
					routeToHeadset();
				} else if (state == 0) {
					routeToSpeaker();
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	/**
	 * Sets at most one brand flag by exact, case-sensitive comparison; the first matching branch
	 * wins, and a null brand sets none.
	 */
	public void applyBrandQuirks(String brand)
	{
		if (brand != null)
		{
			if ("".equals(brand))
			{
				BLANK_BRAND = true;
			}
			else if ("OPPO".equals(brand))
			{
				OPPO_BRAND = true;
			}
			else if ("".equals(brand))
			{
				BLANK_BRAND2 = true;
			}
			else if ("oneplus".equals(brand))
			{
				ONEPLUS_BRAND = true;
			}
			else if ("samsung".equals(brand) || "Verizon".equals(brand))
			{
				SAMSUNG_BRAND = true;
			}
		}
	}
}
