/*
 * Defines a command message made of an action name and an ext string, with string constants for
 * the actions and integer codes used alongside them. It extends MessageContent directly, so unlike
 * the LNBaseMessage types it has no salt and no hash. encode() turns it into JSON with fastjson
 * through its getters. The byte[] constructor reads the action and ext keys back, and a Parcel
 * holds action followed by ext.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dratevan.dev.util.StringUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MessageTag uses flag 0, while the LNBaseMessage types in this package use 3.
 */
@MessageTag(value = LNCommandMessage.TAG,flag = 0)
public class LNCommandMessage extends MessageContent {
    //后台执行命令
    public static final String TAG="LN:CmdSts";
    private String action;
    private String ext;
    /**
     * Names used as the action value. Neither the constructor nor setAction checks them, so any
     * non-empty string is accepted.
     */
    public static final String HASREAD = "HasRead";
    public static final String TYPING = "Typing";
    public static final String TYPING_TEXT = "text";
    public static final String TYPING_AUDIO = "audio";
    public static final String GUESSMESSAGE = "GuessMessage";
    public static final String GUESSDATA = "GuessData";
    public static final String GUESSOPERATION = "GuessOperation";
    public static final String DISTANCEMESSAGE = "DistanceMessage";
    public static final String DATINGMESSAGE = "DatingMessage";
    public static final String CINEMAMESSAGE = "CinemaMessage";
    public static final String CINEMAOPEXIT = "CinemaOpExit";
    public static final String CINEMAOPEND = "CinemaOpEnd";
    public static final String CINEMAOPDRAG = "CinemaOpDrag";
    public static final String CINEMAOPRESUME = "CinemaOpResume";
    public static final String CINEMAOPHANG = "CinemaOpHang";
    public static final String CINEMAOPSYNCREQUEST = "CinemaOpSyncRequest";
    public static final String CINEMAOPSYNCACK = "CinemaOpSyncACK";
    public static final String CINEMAOPREJOIN = "CinemaOpRejoin";
    public static final String CINEMAHEARTBEAT = "CinemaHeartBeat";
    public static final String CINEMAHEARTBEATACK = "CinemaHeartBeatACK";
    /**
     * These two code sets both use the values 1 to 3, so a code's meaning depends on which set the
     * reader compares it with.
     */
    public static final int APPOINTMENT_NORMAL = 1;
    public static final int APPOINMENT_MODIFY = 2;
    public static final int APPOINMENT_DATINGWHERE = 3;
    public static final int APPOINT_CREATE = 1;
    public static final int APPOINT_ACCEPT = 2;
    public static final int APPOINT_REJECT = 3;
    public static final int APPOINT_OUTDATE = 4;
    public static final int APPOINT_DELETE = 5;

    public static final Creator<LNCommandMessage> CREATOR = new Creator<LNCommandMessage>() {
        @Override
        public LNCommandMessage createFromParcel(Parcel in) {
            return new LNCommandMessage(in);
        }

        @Override
        public LNCommandMessage[] newArray(int size) {
            return new LNCommandMessage[size];
        }
    };

    /**
     * Null or empty arguments are stored as LNBaseMessage.LNNULL, so the getters return a single
     * space for them.
     */
    public LNCommandMessage(String pAction, String pExt){
        if (StringUtil.isEmpty(pAction)){
            action=LNBaseMessage.LNNULL;
        }else {
            action=pAction;
        }
        if (StringUtil.isEmpty(pExt)){
            ext=LNBaseMessage.LNNULL;
        }else {
            ext=pExt;
        }

    }

    /**
     * If the action key is missing, the exception also skips ext. Both fields then stay null,
     * because this constructor sets no defaults.
     */
    public LNCommandMessage(byte[] data){
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setAction(jsonObject.getString("action"));
            setExt(jsonObject.getString("ext"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        // The getters getAction and getExt produce the action and ext keys that the byte[]
        // constructor reads.
        return JSON.toJSONBytes(this, new SerializerFeature[0]);
    }

    /**
     * Goes through the setters, so an empty parceled string becomes LNNULL again.
     */
    public LNCommandMessage(Parcel in) {
        setAction(ParcelUtils.readFromParcel(in));
        setExt(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: action first, then ext.
        ParcelUtils.writeToParcel(dest, action);
        ParcelUtils.writeToParcel(dest, ext);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String pAction) {
        if (StringUtil.isEmpty(pAction)){
            action=LNBaseMessage.LNNULL;
        }else {
            action=pAction;
        }
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String pExt) {
            if (StringUtil.isEmpty(pExt)){
                ext=LNBaseMessage.LNNULL;
            }else {
                ext=pExt;
            }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
