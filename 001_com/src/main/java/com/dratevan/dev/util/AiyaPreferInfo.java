/*
 * Keeps two integer id lists, praised question ids and looked-at person ids, in memory and mirrors
 * them as JSON strings in the private "DataInfo" shared preferences. The constructor loads both
 * lists once, and each later add or remove sorts the changed list and writes it back. One lazily
 * created instance is shared through getInstance; setNull wipes the stored file and drops that
 * instance, so the next getInstance reloads from storage. The current user is not stored here but
 * read from and handed to the app component's currentAiyaUser() holder.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.App;
import com.dratevan.dev.persistence.model.AiyaUser;

import java.util.ArrayList;
import java.util.Collections;

public class AiyaPreferInfo {
    private static AiyaPreferInfo mPreferInfo;
    private ArrayList<Integer> mPraiseArray = new ArrayList<>();
    private ArrayList<Integer> mLookArray = new ArrayList<>();
    public final static String DataInfoTag = "DataInfo";
    public final static String PraiseTag = "Praise";
    public final static String LookTag = "look";

    public AiyaPreferInfo(Context context){
        Gson gson = new Gson();
        SharedPreferences sharedPreferences = context.getSharedPreferences (DataInfoTag, Context.MODE_PRIVATE);
        String praiseInfo = sharedPreferences.getString(PraiseTag,null);
        if (!TextUtils.isEmpty(praiseInfo)) {
            // Missing or empty keys leave the empty list; a stored "[3,7]" loads as [3, 7].
            mPraiseArray = gson.fromJson(praiseInfo,new TypeToken<ArrayList<Integer>>(){}.getType());
        }
        String lookInfo = sharedPreferences.getString(LookTag,null);
        if (!TextUtils.isEmpty(lookInfo)) {
            mLookArray = gson.fromJson(lookInfo,new TypeToken<ArrayList<Integer>>(){}.getType());
        }
    }

    /**
     * Not synchronized; the context only matters on the first call, and later calls return the
     * cached instance.
     */
    public static AiyaPreferInfo getInstance(Context context){
        if (mPreferInfo == null) {
            mPreferInfo = new AiyaPreferInfo(context);
        }
        return mPreferInfo;
    }

    /**
     * Returns null until getInstance has run, and again after setNull.
     */
    public static AiyaPreferInfo getmPreferInfo(){
        return mPreferInfo;
    }

    /** The signed-in community user, held by CurrentAiyaUser; null before one is known. */
    public AiyaUser getmUser() {
        return App.getInstance().getAppComponent().currentAiyaUser().getUser();
    }

    public void setmUser(AiyaUser user) {
        App.getInstance().getAppComponent().currentAiyaUser().refresh(user);
    }

    /** The community id (mongoId) of that user, 0 without one. */
    public int getUserId() {
        AiyaUser user = getmUser();
        return user == null ? 0 : user.getMongoId();
    }

    public ArrayList<Integer> getPraiseArray() {
        return mPraiseArray;
    }

    public void addPraise(int questionId) {
        // No duplicate check, so adding the same id twice stores it twice.
        mPraiseArray.add(questionId);
        savePraise();
    }

    public void removePraise(Integer questionId) {
        // The Integer parameter selects List.remove(Object), which drops the first equal value
        // rather than an index: removePraise(5) on [2, 5] leaves [2].
        mPraiseArray.remove(questionId);
        savePraise();
    }

    private void savePraise(){
        if (mPraiseArray == null)
            return;
        // Sorting changes the same list object that getPraiseArray hands out.
        Collections.sort(mPraiseArray);
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences (AiyaPreferInfo.DataInfoTag, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String praiseInfo = gson.toJson(mPraiseArray);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        sharedPreferences.edit().putString(AiyaPreferInfo.PraiseTag, praiseInfo).commit();
    }

    public static boolean displayAd() {
        return true;
    }

    public ArrayList<Integer> getmLookArray() {
        return mLookArray;
    }

    public void addLook(int personId){
        mLookArray.add(personId);
        saveLook();
    }

    public boolean isLook(int personId){
        // Linear search over the boxed ids.
        return mLookArray.contains(personId);
    }

    private void saveLook(){
        if (mLookArray == null)
            return;
        Collections.sort(mLookArray);
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences (AiyaPreferInfo.DataInfoTag, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String lookInfo = gson.toJson(mLookArray);
        sharedPreferences.edit().putString(AiyaPreferInfo.LookTag, lookInfo).commit();
    }

    public void setNull(){
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences (AiyaPreferInfo.DataInfoTag, Context.MODE_PRIVATE);
        // clear removes both the Praise and look keys, applied asynchronously; this object's lists
        // keep their contents for anyone still holding it.
        sharedPreferences.edit().clear().apply();
        mPreferInfo = null;
    }
}
