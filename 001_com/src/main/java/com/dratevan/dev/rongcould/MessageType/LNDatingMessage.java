/*
 * Carries a date proposal as a salted message: a theme, a time, a place, content, a status, an
 * optional GuideDating and a read_time. encode() uses fastjson on the getters, the byte[]
 * constructor decodes the JSON key by key, and fields are parceled in a fixed order. The hash
 * comes from the tag, salt, time, place and theme. The main constructor sets it at once, while
 * decoded and parceled instances leave it unset until getLNHashValue computes it.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dratevan.dev.ui.dating.history.GuideDating;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = LNDatingMessage.TAG,flag = 3)
public class LNDatingMessage extends LNBaseMessage{
    private String theme;//主题
    private long time;//约会时间
    private String place;// 地点
    private String content;// 内容
    private int status;//约会状态
    private GuideDating guide;//地点详情
    private long read_time;//发送时间

    /**
     * Codes 1 to 5 for the status field, the same values LNCinemaMessage uses.
     */
    public static final int SEND = 1;
    public static final int ACCEPT = 2;
    public static final int REJECT = 3;
    public static final int OUTTIME = 4;
    public static final int DELETE = 5;
    public static final String TAG="LN:DtMsg";
    public static final Creator<LNDatingMessage> CREATOR = new Creator<LNDatingMessage>() {
        @Override
        public LNDatingMessage createFromParcel(Parcel in) {
            return new LNDatingMessage(in);
        }
        @Override
        public LNDatingMessage[] newArray(int size) {
            return new LNDatingMessage[size];
        }
    };

    /**
     * Empty content, theme and place become LNNULL. time, status, guide and read_time are stored
     * as given, including a null guide.
     */
    public LNDatingMessage(String pTheme, long pTime, String pPlace, String pContent, int pStatus, GuideDating pGuide, long pRead_time){
        if (StringUtil.isEmpty(pContent)){
            content = LNNULL;
        }else {
            content =pContent;
        }
        if (StringUtil.isEmpty(pTheme)){
            theme =LNNULL;
        }else {
            theme = pTheme;
        }
        if (StringUtil.isEmpty(pPlace)){
            place = LNNULL;
        }else {
            place = pPlace;
        }
        time=pTime;
        status=pStatus;
        guide=pGuide;
        read_time=pRead_time;
        pPlace = pPlace == " " ? "" : pPlace;
        pTheme = pTheme == " " ? "" : pTheme;
        // Hashes the time and the place and theme arguments with the salt set by the implicit
        // LNBaseMessage() call, then logs the result.
        LNHashValue = encodeMD5(LNDatingMessage.TAG, String.valueOf(pTime),pPlace,pTheme);
        MyLog.e(LNDatingMessage.TAG + "---md5----"+ LNHashValue);
    }

    public LNDatingMessage(byte[] data){
        // super(data) restores salt. This constructor computes no hash, so getLNHashValue builds
        // it on first use.
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setContent(jsonObject.getString("content"));
            setTheme(jsonObject.getString("theme"));
            setTime(jsonObject.getLong("time"));
            setPlace(jsonObject.getString("place"));
            setStatus(jsonObject.getInt("status"));
            // guide is optional. fastjson skips null values by default, so a message without a
            // guide is encoded without this key.
            if (jsonObject.has("guide")){
                setGuide(GuideDating.fromJson(jsonObject.getJSONObject("guide")));
            }
            setRead_time(jsonObject.getLong("read_time"));
        }catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        return JSON.toJSONBytes(this, new SerializerFeature[0]);
    }

    /**
     * The read order must match writeToParcel: theme, time, place, content, status, guide,
     * read_time, salt.
     */
    public LNDatingMessage(Parcel in) {
        setTheme(ParcelUtils.readFromParcel(in));
        setTime(ParcelUtils.readLongFromParcel(in));
        setPlace(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setStatus(ParcelUtils.readIntFromParcel(in));
        setGuide(ParcelUtils.readFromParcel(in,GuideDating.class));
        setRead_time(ParcelUtils.readLongFromParcel(in));
        // salt is read last and replaces the current time set by the implicit LNBaseMessage().
        // Since the hash is only computed lazily, getLNHashValue uses this restored salt.
        setSalt(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, theme);
        ParcelUtils.writeToParcel(dest, time);
        ParcelUtils.writeToParcel(dest, place);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, guide);
        ParcelUtils.writeToParcel(dest, read_time);
        ParcelUtils.writeToParcel(dest, salt);
    }

    public String getContent() {
        return content;
    }
    public String getTheme() {
        return theme;
    }
    public long getTime() {
        return time;
    }
    public String getPlace() {
        return place;
    }
    public int getStatus() {
        return status;
    }
    public GuideDating getGuide() {
        return guide;
    }
    public long getRead_time() {
        return read_time;
    }

    public void setContent(String pContent) {
        if (StringUtil.isEmpty(pContent)){
            content = LNNULL;
        }else {
            content = pContent;
        }
    }
    public void setTheme(String pTheme) {
        if (StringUtil.isEmpty(pTheme)){
            theme =LNNULL;
        }else {
            theme = pTheme;
        }
    }
    public void setTime(long pTime) {
        time = pTime;
    }
    public void setPlace(String pPlace) {
        if (StringUtil.isEmpty(pPlace)){
            place =LNNULL;
        }else {
            place = pPlace;
        }
    }
    public void setStatus(int pStatus) {
        status = pStatus;
    }
    public void setGuide(GuideDating pGuide) {
        guide = pGuide;
    }
    public void setRead_time(long pRead_time) {
        read_time = pRead_time;
    }

    @Override
    public void refreshHashValue() {
        super.refreshHashValue();
        // Reads place and theme from the fields, where empty values are LNNULL. With salt 3, time
        // 9, place "p" and theme "t", the hash is MD5("LN:DtMsg" + MD5("39pt")).
        LNHashValue = encodeMD5(TAG, String.valueOf(getTime()),getPlace(),getTheme());
    }

    @Override
    public String toString() {
        // Leaves out salt and the hash. guide is shown through its own toString.
        return "LNDatingMessage{" +
                "theme='" + theme + '\'' +
                ", time=" + time +
                ", place='" + place + '\'' +
                ", content='" + content + '\'' +
                ", status=" + status +
                ", guide=" + guide +
                ", read_time=" + read_time +
                '}';
    }
}
