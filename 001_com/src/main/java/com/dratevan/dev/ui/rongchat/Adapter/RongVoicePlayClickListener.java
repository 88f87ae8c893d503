/*
 * Plays a chat voice message when its bubble is tapped, using one listener object per message row.
 * onClick stops any other playing listener, which is tracked in the static isPlaying,
 * currentPlayListener and playMsgId. It then starts the bubble animation, writes the audio to a
 * temp file by download or base64 decoding, and hands the path to playVoice. playVoice registers
 * for the proximity sensor and starts MediaPlayer, and onSensorChanged switches audio routing per
 * device brand while a click is active. stopPlayVoice runs on completion or error and resets the
 * icon, the shared state and the sensor, then refreshes the adapter.
 */
package com.dratevan.dev.ui.rongchat.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.event.RefreshMessageEvent;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.RongHelper;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Message;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放声音的监听器
 */
public class RongVoicePlayClickListener implements View.OnClickListener ,SensorEventListener{
    LNMessage message;
    LNAudioMessage voiceBody;
    ImageView voiceIconView;

    private AnimationDrawable voiceAnimation = null;
    MediaPlayer mediaPlayer = null;
    private BaseAdapter adapter;
    Activity activity;

    /**
     * Shared by every instance: onClick reads these to find and stop the listener that is playing
     * before another one starts.
     */
    public static boolean isPlaying = false;
    public static RongVoicePlayClickListener currentPlayListener = null;
    private AudioManager audioManager;
    private int gender;
    TextView focus_new;

    public RongVoicePlayClickListener(LNMessage message, TextView focus_new, ImageView v, BaseAdapter adapter, Activity activity, int gender) {
        this.message = message;
        // The message content must be an LNAudioMessage, otherwise this cast throws
        // ClassCastException and no listener is built.
        this.voiceBody = (LNAudioMessage) message.getContent();
        this.adapter = adapter;
        voiceIconView = v;
        this.activity = activity;
        this.gender = gender;
        this.focus_new =focus_new;
        if(audioManager == null)
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // brandInfo already holds Build.BRAND here, because field initializers run before the
        // constructor body; the brand flags are therefore fixed for the life of this instance.
        isXFans(brandInfo);

        // The analytics event is recorded each time a listener is constructed, not each time a
        // voice is played.
        HashMap<String,String> event = new HashMap<>();
        event.put("view_resource","play_voice");
        MobclickAgent.onEvent(App.getInstance(),"4_chat_other",event);

    }
    /**
     * Holds the id of the message being played as a string, or "" when nothing plays; playVoice
     * sets it and stopPlayVoice clears it.
     */
    public static synchronized  String getPlayMsgId(){
        return playMsgId;
    }
    public static synchronized  void setPlayMsgId(String msgId){
        playMsgId = msgId;
    }
    public static String playMsgId = "";

    /**
     * Routing is chosen before playback: Xiaomi and OPPO force MODE_NORMAL, and Samsung re-applies
     * the last proximity state held in isHandsUp. If the file does not exist the method returns
     * without starting a player.
     */
    public  void playVoice(String filePath) {


        // Every release path also nulls the field, so each playback normally gets a fresh
        // MediaPlayer.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (isMiFans || isOppo)
            audioManager.setMode(AudioManager.MODE_NORMAL);
        else if (isSamSung) {
            setPlayMode(isHandsUp);
        }

        if(!(new File(filePath)).exists()) {
            return;
        }
        try{
            // The sensor is registered only for the length of a playback; stopPlayVoice
            // unregisters it and nulls the manager.
            mSensorManager = (SensorManager) App.getInstance().getSystemService(Context.SENSOR_SERVICE);
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    SensorManager.SENSOR_DELAY_NORMAL);

            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released and nulled before stopPlayVoice runs, so that method
                    // skips its own stop and release; calling stop() on a released player would
                    // throw IllegalStateException.
                    mediaPlayer.release();
                    mediaPlayer=null;
                    stopPlayVoice();
                }
            });
            // The shared state is set before start() so that a tap on another row sees this
            // listener as the current one.
            isPlaying = true;
            setPlayMsgId(message.getMessageId()+"");
            currentPlayListener = this;
            mediaPlayer.start();

            // Only received messages with no read time send a receipt. The time is in seconds, for
            // example 5,999 ms becomes 5. The event carries the message hash so the list can
            // redraw that row.
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && (voiceBody.getRead_time()<=0)) {


                RongHelper.sendHasReadCMD(voiceBody.getLNHashValue(), System.currentTimeMillis()/1000);
                EventBus.getDefault().post(new RefreshMessageEvent(voiceBody.getLNHashValue()));


            }
        }catch (Exception e){
            // Any failure in setDataSource, prepare or start releases the player and resets the UI
            // through stopPlayVoice.
            Log.e("LoveNote", "play voice failed", e);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            stopPlayVoice();
        }
    }

    /**
     * Clearing isClicked makes later proximity events no-ops. Xiaomi and OPPO return to
     * MODE_IN_CALL here. voiceAnimation starts as null, so showAnimation must have run on this
     * instance first.
     */
    public void stopPlayVoice() {
        isClicked = false;
        if(isMiFans || isOppo)
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        else if(isSamSung) {
            setPlayMode(isHandsUp);
        }
        voiceAnimation.stop();
        // Idle icon: grey for received messages; for sent ones gender 1 gives the boy image and
        // any other value the girl image.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                voiceIconView.setImageResource(R.drawable.chat_recevier_voice_0_grey);
        } else {
            if (gender == 1)
                voiceIconView.setImageResource(R.drawable.chat_voice_0_boy);
            else
                voiceIconView.setImageResource(R.drawable.chat_voice_0_girl);

        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        isPlaying = false;
        setPlayMsgId("");
        currentPlayListener = null;
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        // Rows are rebound so that no bubble keeps a stale playing state.
        if ( adapter != null)
            adapter.notifyDataSetChanged();

    }


    /**
     * true routes audio to the earpiece (speaker off, MODE_IN_CALL); false routes it to the
     * loudspeaker (speaker on, MODE_NORMAL).
     */
    private void setPlayMode(boolean isHandsUp) {

        if (isHandsUp) {
            audioManager.setSpeakerphoneOn(!isHandsUp);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        } else {
            audioManager.setSpeakerphoneOn(!isHandsUp);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }

    }

    private void showAnimation() {
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.voice_receive);
        } else {
            voiceIconView.setImageResource(gender == 1 ? R.drawable.voice_send_boy : R.drawable.voice_send_girl);
        }
        // The drawable resources must be AnimationDrawables, otherwise this cast throws.
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();

        voiceAnimation.start();
    }


    private String brandInfo = Build.BRAND;
    /**
     * Last proximity reading on Samsung devices, true when the phone is held to the ear; playVoice
     * and stopPlayVoice re-apply it.
     */
    private boolean isHandsUp = false;
    private SensorManager mSensorManager;

    private boolean isMiFans = false;
    private boolean isOppo = false;
    private boolean isHuawei= false;
    private boolean isOnePlus = false;
    private boolean isSamSung = false;

    @Override
    public void onClick(View v) {
        // Tapping the bubble that is already playing does nothing; tapping another one stops the
        // current player first.
        if(isPlaying){
            if (currentPlayListener == this) {
                return;
            }
            currentPlayListener.stopPlayVoice();
        }
        isClicked = true;
        showAnimation();

        // The stored record is updated with 2 and the current time in seconds, but only when it is
        // found by hash.
        MessageType message_model = RongHelper.findMessageByHashId(voiceBody.getLNHashValue());
        if (message_model != null)
            RongHelper.updateDB(message_model, 2, Long.toString(System.currentTimeMillis()/1000));

        String st = activity.getResources().getString(R.string.Is_download_voice_click_later);

        try {
            // The file goes under GlobalInfo.AudioPath, named from the message hash.
            // createTempFile throws on a prefix shorter than three characters, and that lands in
            // the catch below.
            File amr_file = File.createTempFile(voiceBody.getLNHashValue(), "amr", new File(GlobalInfo.AudioPath));
            // Remote audio is downloaded and then played in the callback when the download
            // succeeds. Otherwise the base64 data comes from the URL when the content is blank, and
            // from the content in all other cases.
            if (voiceBody.getUrl().trim().toLowerCase().startsWith("http")) {

                // The download is asynchronous; playback starts only in the callback, and a failed
                // download resets the bubble through stopPlayVoice.
                Ion.with(activity).load(voiceBody.getUrl()).write(amr_file).setCallback(
                        (e, file) -> {
                            if (e != null) {
                                stopPlayVoice();
                                return;
                            }
                            playVoice(amr_file.getPath());
                        });
            } else {
                if (voiceBody.getUrl().trim().length() > 0 && (StringUtil.isEmpty(voiceBody.getContent()) || StringUtil.isEmpty(voiceBody.getContent().trim()))) {

                    // Decoding and playback run synchronously on the click thread.
                    FileUtils.decoderBase64File(voiceBody.getUrl().trim(), amr_file.getPath());
                    playVoice(amr_file.getPath());

                } else {
                    FileUtils.decoderBase64File(voiceBody.getContent().trim(), amr_file.getPath());
                    playVoice(amr_file.getPath());
                }
            }
        }catch (Exception e){
            // Errors from creating the file or decoding it are only printed; the status checks
            // below still run.
            e.printStackTrace();
        }

        // For messages not sent by this user, FAILED and SENDING statuses show the "download
        // later" toast, and FAILED also triggers an adapter refresh.
        if (message.getMessageDirection() != Message.MessageDirection.SEND) {
            if(message.getSentStatus() == Message.SentStatus.SENT){
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    android.os.Message msg = new android.os.Message();
                    msg.obj = message;
                }
            }else if(message.getSentStatus() == Message.SentStatus.FAILED){
                Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
                // doInBackground does no work; the task only defers notifyDataSetChanged to
                // onPostExecute, which runs on the main thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        return null;
                    }
                }.execute();
            }else if(message.getSentStatus() == Message.SentStatus.DESTROYED){

            }else if(message.getSentStatus() == Message.SentStatus.READ){

            }else if(message.getSentStatus() == Message.SentStatus.RECEIVED){

            }else if(message.getSentStatus() == Message.SentStatus.SENDING){
                Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isClicked = false;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Proximity changes matter only between a click and stopPlayVoice.
        if(!isClicked) return;
        Log.v("LoveNote", brandInfo);
        float[] its = event.values;
        Log.v("LoveNote","its array:"+its[0] + " sensor type :" +event.sensor.getType() + " proximity type:" +Sensor.TYPE_PROXIMITY);
        // Xiaomi changes only the mode, OPPO also toggles the speakerphone, and Samsung goes
        // through setPlayMode and remembers the state; other brands ignore the sensor.
        if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            //靠近听筒距离0.0
            if (isMiFans) {
                if (its[0] == 0.0) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                } else {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            } else if (isOppo) {
                if (its[0] == 0.0) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                } else {
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setMode(AudioManager.MODE_NORMAL);

                }
            }else if (isSamSung) {
                if (its[0] == 0.0) {
                    setPlayMode(true);
                    isHandsUp = true;
                } else {
                    setPlayMode(false);
                    isHandsUp = false;
                }
            }

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Comparisons are exact and case-sensitive, and only the first matching flag is set; for
     * example "xiaomi" in lower case sets no flag. "Verizon" is also treated as Samsung.
     */
    public void isXFans(String brandInfo) {
        if(brandInfo != null) {

            if ("Xiaomi".equals(brandInfo)) {
                isMiFans = true;
            } else if ("OPPO".equals(brandInfo)) {
                isOppo = true;
            } else if ("Huawei".equals(brandInfo)) {
                isHuawei = true;
            } else if ("oneplus".equals(brandInfo)) {
                isOnePlus = true;
            } else if ("samsung".equals(brandInfo) || brandInfo.equals("Verizon")) {
                isSamSung = true;
            }
        }
    }



}
