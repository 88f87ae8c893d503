/*
 * Wraps a single int, firstLogin, and moves it through Android Parcels and JSON. The parcel path
 * writes and reads one int through ParcelUtils, and CREATOR rebuilds instances from a Parcel. The
 * static helpers convert to and from a JSONObject under the key firstLogin.
 */
package com.dratevan.dev.rongcould.MessageType.CommandType;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TextExtaType implements Parcelable {

    private int firstLogin;

    /**
     * Reads the one int that writeToParcel writes; any added field must be read here in the same
     * order it is written.
     */
    public TextExtaType(Parcel in){
        setFirstLogin(ParcelUtils.readIntFromParcel(in).intValue());
    }


    public TextExtaType(int firstLogin){
        this.firstLogin = firstLogin;
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.getFirstLogin());
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public TextExtaType() {

    }

    public void setFirstLogin(int firstLogin){
        this.firstLogin = firstLogin;
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public TextExtaType createFromParcel(Parcel source) {
            return new TextExtaType(source);
        }

        @Override
        public TextExtaType[] newArray(int size) {
            return new TextExtaType[size];
        }
    };

    public static final TextExtaType parseJsonToUserInfo(JSONObject json) {
        TextExtaType textExtaType = new TextExtaType();
        // optInt yields 0 when the key is missing or not numeric, so absent input becomes
        // firstLogin 0.
        textExtaType.setFirstLogin(json.optInt("firstLogin"));

        return textExtaType;
    }

    /**
     * Returns null for null input; if put fails, the error is logged and the possibly empty object
     * is still returned.
     */
    public static final JSONObject getJSONUserInfo(TextExtaType textExtaType) {
        if (textExtaType != null) {
            JSONObject json = new JSONObject();

            try {
                json.put("firstLogin",textExtaType.getFirstLogin());
            } catch (JSONException jSONException) {
                RLog.e("jsonexception", "JSONException", jSONException);
            }
            return json;
        }
        return null;
    }
}
