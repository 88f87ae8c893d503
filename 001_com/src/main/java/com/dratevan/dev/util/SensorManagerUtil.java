/*
 * Switches audio to the earpiece while a clip plays and the phone is held to the ear. One listener
 * handles two sensors: accelerometer events set isMove when any axis jumps by more than 1 from the
 * stored reading, and proximity events at 5 or less while moving set MODE_IN_CALL, with
 * MODE_NORMAL restored once distance exceeds 5. When AudioPlayer has no media player, the listener
 * resets the mode and asks AudioPlayer to unregister it. initAudioListen records the screen
 * brightness, hands the listener to AudioPlayer and fetches the AudioManager; releaseBrightness
 * writes that brightness back.
 */
package com.dratevan.dev.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.view.WindowManager;

import com.dratevan.dev.util.audio.AudioPlayer;

public class SensorManagerUtil {
    private Activity mContext;
    private AudioManager mAudioManager;
    private float x, y, z;// 上三轴的原始数据
    private boolean isMove = false;// 手机是否移动
    private boolean isListenModen = false;// 是否是听筒模式
    /**
     * Set by initAudioListen and written back by releaseBrightness; 1.0f until then.
     */
    private float mCurrentBright = 1.0f;

    public SensorManagerUtil(Activity context){
        mContext = context;
    }

    public SensorEventListener mSensorEventListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            // Without an AudioPlayer media player the else branch restores normal mode and
            // detaches this listener.
            if (AudioPlayer.getInstance().mediaPlayer != null) {
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_PROXIMITY:
                        mContext.getWindow().getAttributes();
                        float distance = event.values[0];
                        MyLog.e("isMove:" + isMove + "proximity:" + distance);
                        // 当传感器距离小于等于5cm时，且手机在运动时,我们认为用户贴耳靠近手机
                        if (distance <= 5 && isMove && !isListenModen) {
                            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                            isListenModen = true;
                            return;
                        } else if (isListenModen && distance > 5) {
                            mAudioManager.setMode(AudioManager.MODE_NORMAL);
                            isListenModen = false;
                            return;
                        }
                        break;
                    case Sensor.TYPE_ACCELEROMETER:// 这里我用加速度感应器来判断手机是否有移动
                        // 获取x,y,z轴的坐标
                        float tempX = event.values[0];
                        float tempY = event.values[1];
                        float tempZ = event.values[2];
                        // The stored x, y, z only update when a jump exceeds 1: stored z 9.8 and
                        // new 10.5 gives isMove false and keeps 9.8, so slow drift builds up until
                        // it passes 1.
                        if (Math.abs(z - tempZ) > 1 || Math.abs(x - tempX) > 1
                                || Math.abs(y - tempY) > 1) {
                            isMove = true;
                            x = tempX;
                            y = tempY;
                            z = tempZ;
                        } else {
                            isMove = false;
                        }
                        break;

                }
            } else {
                // The null check covers events arriving before initAudioListen has set
                // mAudioManager.
                if (mAudioManager != null && mAudioManager.getMode() != AudioManager.MODE_NORMAL) {
                    mAudioManager.setMode (AudioManager.MODE_NORMAL);
                }
                AudioPlayer.getInstance().unRegisterSensorListener();
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Must run before sensor events arrive, since the proximity branch uses mAudioManager assigned
     * here.
     */
    public void initAudioListen() {
        mCurrentBright = StateUtil.getScreenBrightness(mContext);
        AudioPlayer.getInstance().setmSensorEventListener (this.mSensorEventListener);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void releaseBrightness(){
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.screenBrightness = mCurrentBright;
        mContext.getWindow().setAttributes(lp);
    }
}
