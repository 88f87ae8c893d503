/*
 * Keeps the first-login timestamp of the current user in a private SharedPreferences file, under a
 * key that starts with that user's id. getInstance rebuilds the cached instance whenever the
 * current user's id differs from the one it was built for, so each user sees only their own value.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveInfo {

    public static  final  String Tag = "saveInfo";

    private static SaveInfo mSaveInfo;

    private int meId;

    public static SaveInfo getInstance(Context context){
        // getMe() is dereferenced here and in the constructor, so a current user must exist before
        // any call.
        if(mSaveInfo==null || mSaveInfo.meId != PrefereInfo.getInstance(context).getMe().getId()){
            mSaveInfo = new SaveInfo(context);
        }
        return mSaveInfo;
    }


    public  SaveInfo(Context context){
        SharedPreferences sharedPreferences= context.getSharedPreferences(Tag, Context.MODE_PRIVATE);
        int meId = PrefereInfo.getInstance(context).getMe().getId();
        // The key joins the id and a fixed suffix, for example id 42 gives "42loginTimeStamp"; a
        // missing key reads as 0.
        firstLoginTimeStamp = sharedPreferences.getLong(meId+"loginTimeStamp",0);
        this.meId = meId;
    }

    //第一次登陆的时间
    private long firstLoginTimeStamp;

    public long getFirstLoginTimeStamp() {
        return firstLoginTimeStamp;
    }

    public void setFirstLoginTimeStamp(long firstLoginTimeStamp,Context context) {
        this.firstLoginTimeStamp = firstLoginTimeStamp;
        SharedPreferences sharedPreferences= context.getSharedPreferences(Tag,Context.MODE_PRIVATE);
        int meId = PrefereInfo.getInstance(context).getMe().getId();
        // The id is read again, so the value goes under the key of whoever is current now; commit
        // writes synchronously before returning.
        sharedPreferences.edit().putLong(meId+"loginTimeStamp",firstLoginTimeStamp).commit();
    }
}
