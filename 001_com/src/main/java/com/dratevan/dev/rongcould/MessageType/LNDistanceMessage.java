/*
 * Defines a chat message holding a creation time, an int status and a read time, registered with
 * the Rong IM library under TAG. It can be built in three ways: from values, from the UTF-8 JSON
 * bytes passed to the byte constructor, or from a Parcel. encode turns it back into JSON bytes
 * through fastjson. Its LNHashValue is an MD5 of TAG and create_time, set by the value constructor
 * and by refreshHashValue, so two messages with equal create_time get equal hashes.
 */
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

@MessageTag(value = LNDistanceMessage.TAG, flag = 3)
public class LNDistanceMessage extends LNBaseMessage {

    public static final String TAG = "LN:DistanceMsg";

    /**
     * Status codes 1 to 5. status is stored as whatever int is passed, and nothing in this class
     * checks it against these values.
     */
    public static final int CREATE_TYPE = 0x01;
    public static final int ACCEPT_TYPE = 0x02;
    public static final int REJECT_TYPE = 0x03;
    public static final int OUTDATE_TYPE = 0x04;
    public static final int DELETE_TYPE = 0x05;
    private long create_time;
    private int status;
    private long read_time;

    public LNDistanceMessage(long create_time, int status, long read_time) {
        super();
        this.create_time = create_time;
        this.status = status;
        this.read_time = read_time;
        // The hash depends on create_time only. For example, create_time 1000 gives encodeMD5(TAG,
        // "1000") whatever status or read_time hold.
        LNHashValue = encodeMD5(TAG, String.valueOf(create_time));
        MyLog.e(TAG + "---md5----" + LNHashValue);
    }

    public LNDistanceMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {}
        try {
            // The keys are read in this order. A missing or mistyped key throws at that point and
            // is only logged, so the fields set before it keep their values and the later ones,
            // salt included, keep their defaults.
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
        // fastjson builds the JSON from the bean's getters. The byte constructor reads
        // create_time, status, read_time and salt, so those property names must stay in step with
        // it.
        return JSON.toJSONBytes(this);
    }

    public static final Parcelable.Creator<LNDistanceMessage> CREATOR = new Parcelable.Creator<LNDistanceMessage>() {

        @Override
        public LNDistanceMessage createFromParcel(Parcel source) {
            return new LNDistanceMessage(source);
        }

        @Override
        public LNDistanceMessage[] newArray(int size) {
            return new LNDistanceMessage[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side shifts every later
     * value. This constructor does not itself assign LNHashValue.
     */
    public LNDistanceMessage(Parcel in) {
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
        // Runs after the base refresh, so the create_time-based hash replaces whatever the base
        // method set.
        LNHashValue = encodeMD5(TAG, String.valueOf(getCreate_time()));
    }
}
