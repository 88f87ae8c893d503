/*
 * Keeps three per-user display and notification switches in a SharedPreferences file named
 * "individual" plus the user id. The constructor loads them with defaults, getters read the cached
 * fields, and each setter updates the field and commits the value. One static instance is shared.
 * getInstance creates it on first call and ignores the user id afterwards, so setNull must run
 * before another user's settings can load.
 */
package com.dratevan.dev.persistence.type;

import android.content.Context;
import android.content.SharedPreferences;

public class IndividualType {
    private boolean isShowQuote;
    private boolean isNotifyVoice;
    private boolean isNotifyVibration;

    /**
     * Public and static, so any code can read or replace the shared instance directly.
     */
    public static  IndividualType individualType=null;

    public static IndividualType getInstance(Context context,int userid){
        if(individualType==null){
            individualType = new IndividualType(context,userid);
        }
        return individualType;
    }

    public static void setNull(){
        individualType = null;
    }

    public IndividualType(Context context,int userid){
        SharedPreferences sharedPreferences=getSharePreference(context,userid);
        // Defaults when nothing is saved: quote shown, vibration on, voice off.
        isShowQuote=sharedPreferences.getBoolean("isShowQuote",true);
        isNotifyVibration=sharedPreferences.getBoolean("isNotifyVibration", true);
        isNotifyVoice=sharedPreferences.getBoolean("isNotifyVoice", false);
    }

    public boolean isShowQuote() {
        return isShowQuote;
    }

    public boolean isNotifyVoice() {
        return isNotifyVoice;
    }

    public boolean isNotifyVibration() {
        return isNotifyVibration;
    }

    public void setShowQuote(Context context,int userid,boolean isShowQuote) {
        this.isShowQuote=isShowQuote;
        SharedPreferences sharedPreferences=getSharePreference(context,userid);
        // commit writes synchronously, blocking the caller until the preference file is written;
        // the cached field is already updated before it.
        sharedPreferences.edit().putBoolean("isShowQuote", isShowQuote).commit();
    }

    public void setNotifyVibration(Context context,int userid,boolean isNotifyVibration) {
        this.isNotifyVibration=isNotifyVibration;
        SharedPreferences sharedPreferences=getSharePreference(context,userid);
        sharedPreferences.edit().putBoolean("isNotifyVibration", isNotifyVibration).commit();
    }

    public void setNotifyVoice(Context context,int userid,boolean isNotifyVoice) {
        this.isNotifyVoice=isNotifyVoice;
        SharedPreferences sharedPreferences=getSharePreference(context,userid);
        sharedPreferences.edit().putBoolean("isNotifyVoice", isNotifyVoice).commit();
    }



    private static SharedPreferences getSharePreference(Context context,int userid){
        // For example, userid 42 gives the file "individual42"; MODE_PRIVATE keeps it private to
        // this app.
        SharedPreferences sharedPreferences=context.getSharedPreferences("individual"+userid,Context.MODE_PRIVATE);
        return  sharedPreferences;
    }
}
