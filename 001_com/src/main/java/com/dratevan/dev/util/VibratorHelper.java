/*
 * Vibrates through the system Vibrator, either once for a given duration or with the notification
 * pattern that NotificationHelper also sets on builders.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Description 提供震动辅助方法
 */
public class VibratorHelper {

    public static final int ERROE_VIBRATE_DURATION = 300;
    public static final int SUCCESS_VIBRATE_DURATION = 50 ;
    public static final int NORMAL_VIBRATE_DURATION = 20;
    /**
     * Alternating off and on times in milliseconds: no delay, 100 on, no gap, 100 on.
     */
    public static final long[] NotifyPattern =  {0,100, 0, 100};
    public static final int Notify_VIBRATE_DUATION = 100;


    public static void vibrate(long durations, Context context) {
        long[] pattern = {0, durations};// OFF/ON/OFF/ON...
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of -1 plays the pattern once.
        vibrator.vibrate(pattern, -1);
    }

    public static void notifyVibrate(Context context){
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(NotifyPattern, -1);
    }

}
