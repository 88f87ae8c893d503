package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dratevan.dev.util.MyLog;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hash is TAG plus create_time. This type shares its field layout with the distance message,
 * and only TAG tells the two apart.
 */
@MessageTag(value = LNGuessMessage.TAG, flag = 3)
public class LNGuessMessage extends LNBaseMessage {

    public static final String TAG = "LN:GusMsg";

    public static final int CREATE_TYPE = 0x01;
    public static final int ACCEPT_TYPE = 0x02;
    public static final int REJECT_TYPE = 0x03;
    public static final int OUTDATE_TYPE = 0x04;
    public static final int DELETE_TYPE = 0x05;
    private long create_time;
    private int status;
    private long read_time;

    /**
     * For create_time 42 the hash is encodeMD5(TAG, "42"). Status and read_time do not take part
     * in it.
     */
    public LNGuessMessage(long create_time, int status, long read_time) {
        super();
        this.create_time = create_time;
        this.status = status;
        this.read_time = read_time;
        LNHashValue = encodeMD5(TAG, String.valueOf(create_time));
        MyLog.e(TAG + "---md5----" + LNHashValue);
    }

    public LNGuessMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {}
        // A JSONException leaves every field after the failing key at its default, and salt
        // included.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setCreate_time(jsonObject.getLong("create_time"));
            setStatus(jsonObject.getInt("status"));
            setRead_time(jsonObject.getLong("read_time"));
            setSalt(jsonObject.getLong("salt"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        return JSON.toJSONBytes(this);
    }

    public static final Parcelable.Creator<LNGuessMessage> CREATOR = new Parcelable.Creator<LNGuessMessage>() {

        @Override
        public LNGuessMessage createFromParcel(Parcel source) {
            return new LNGuessMessage(source);
        }

        @Override
        public LNGuessMessage[] newArray(int size) {
            return new LNGuessMessage[size];
        }
    };

    /**
     * This must read in the same order writeToParcel writes: create_time, status, read_time, salt.
     */
    public LNGuessMessage(Parcel in) {
        setCreate_time(ParcelUtils.readLongFromParcel(in));
        setStatus(ParcelUtils.readIntFromParcel(in));
        setRead_time(ParcelUtils.readLongFromParcel(in));
        setSalt(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, create_time);
        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, read_time);
        ParcelUtils.writeToParcel(dest, salt);
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    @Override
    public void refreshHashValue() {
        super.refreshHashValue();
        LNHashValue = encodeMD5(TAG, String.valueOf(getCreate_time()));
    }
}
