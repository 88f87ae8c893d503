/*
 * Base class for the salted message types. It holds a salt, which defaults to the creation time,
 * and a hash string that subclasses compute from the salt and their own fields through encodeMD5.
 * It encodes, decodes and parcels only the salt. Subclasses override encode, writeToParcel and
 * refreshHashValue to add their own fields.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.util.Log;

import com.dratevan.dev.util.MD5;
import com.dratevan.dev.util.StringUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LNBaseMessage extends MessageContent {
    /**
     * A single space that subclasses store in place of empty strings.
     */
    public  static final String LNNULL = " ";
    public String LNHashValue;
    public long salt;

    public  String ln_summary(){return "[消息]";}
    public String ln_content(){return ln_summary();}

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("salt",salt);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        byte[] result = null;
        try {
            result = jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public LNBaseMessage() {
        // The default salt is the creation time in milliseconds, so equal content created at
        // different moments hashes differently.
        salt = System.currentTimeMillis();
    }

    public LNBaseMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        }

        catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setSalt(jsonObject.getLong("salt"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public LNBaseMessage(Parcel in) {
        setSalt(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, salt);
    }

    /**
     * Joins contents in order, with a null element appended as "null", puts the salt in front as
     * text, hashes that, then hashes the tag plus the first hash. For example, salt 12 with
     * contents "a" and "b" gives MD5(tag + MD5("12ab")).
     */
    public String encodeMD5(String identifyStr,String... contents){
        StringBuilder str = new StringBuilder();
        for (String obj:contents){
            str.append(obj);
        }
        String HashKey = MD5.encode(identifyStr+ MD5.encode(String.valueOf(salt + str.toString())));
        return HashKey;
    }

    public long getSalt() {
        return salt;
    }

    public void setSalt(long pSalt) {
        salt = pSalt;
    }

    public String getLNHashValue() {
        // Computed lazily when the value is null or empty. refreshHashValue does nothing in this
        // class, so a plain LNBaseMessage keeps returning that value unchanged.
        if (StringUtil.isEmpty(LNHashValue)){
            refreshHashValue();
        }
        return LNHashValue;
    }

    public void setLNHashValue(String pLNHashValue) {
        LNHashValue = pLNHashValue;
    }

    /**
     * Empty here. Subclasses override it to rebuild LNHashValue from the current salt and fields.
     */
    public void refreshHashValue() {
    }

    public static final Creator<LNBaseMessage> CREATOR = new Creator<LNBaseMessage>() {
        @Override
        public LNBaseMessage createFromParcel(Parcel in) {
            return new LNBaseMessage(in);
        }

        @Override
        public LNBaseMessage[] newArray(int size) {
            return new LNBaseMessage[size];
        }
    };

}
