/*
 * Models a text chat message that is persisted and counted. It carries content, optional
 * TextExtaType extra data, a send id, a read time and the inherited salt. An instance is built
 * locally through the field constructor, parsed from the JSON bytes that encode produces, or
 * restored from a Parcel; the JSON keys and the parcel order must agree across these paths.
 * LNHashValue comes from the tag and content only, and ln_content returns the raw text.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dratevan.dev.rongcould.MessageType.CommandType.TextExtaType;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息
 */
@MessageTag(value = LNTextMessage.TAG, flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class LNTextMessage extends LNBaseMessage {

    /**
     * 消息标识
     */
    public final static String TAG = "LN:TxtMsg";

    private String content;
    private TextExtaType extra ;
    private long read_time;
    private int message_send_id;


    /**
     * Blank content is stored as a single space, and extra may be null. The hash uses the content
     * argument as passed in, while refreshHashValue later reads the stored field instead.
     */
    public LNTextMessage(String content , TextExtaType extra , int message_send_id ,long  read_time ) {
        if (StringUtil.isEmpty(content)) {
            this.content = " ";
        } else {
            this.content = content;
        }
        this.extra = extra ;
        this.message_send_id = message_send_id ;
        this.read_time = read_time ;
        LNHashValue = encodeMD5(LNTextMessage.TAG, content);
        MyLog.e(TAG + "---md5----" + LNHashValue);
    }


    /**
     * 从字节数据（JSON）解析消息
     */
    public LNTextMessage(byte[] data) {
        super(data);
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // content, message_send_id, read_time and salt are required keys. The first missing one
        // throws JSONException, which is caught below, so the fields after it keep their defaults.
        // extra is parsed only when its key exists.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setContent(jsonObject.getString("content"));
            if (jsonObject.has("extra")){
                setExtra(TextExtaType.parseJsonToUserInfo(jsonObject.getJSONObject("extra")));
            }
            setMessage_send_id(jsonObject.getInt("message_send_id"));
            setRead_time(jsonObject.getLong("read_time"));
            setSalt(jsonObject.getLong("salt"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }


    @Override
    public byte[] encode() {
        // fastjson derives keys from the getters, so getMessage_send_id yields message_send_id,
        // matching what the byte constructor expects.
        return JSON.toJSONBytes(this, new SerializerFeature[0]);
    }


    /**
     * The order content, extra, read_time, message_send_id, salt follows writeToParcel, not the
     * field declaration order, so both sides must change together.
     */
    public LNTextMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in,TextExtaType.class));
        setRead_time(ParcelUtils.readLongFromParcel(in));
        setMessage_send_id(ParcelUtils.readIntFromParcel(in));
        setSalt(ParcelUtils.readLongFromParcel(in));
    }

    public static final Parcelable.Creator<LNTextMessage> CREATOR = new Parcelable.Creator<LNTextMessage>() {

        @Override
        public LNTextMessage createFromParcel(Parcel source) {
            return new LNTextMessage(source);
        }

        @Override
        public LNTextMessage[] newArray(int size) {
            return new LNTextMessage[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.extra);
        ParcelUtils.writeToParcel(dest, this.read_time);
        ParcelUtils.writeToParcel(dest, this.message_send_id);
        ParcelUtils.writeToParcel(dest, this.salt);
    }

    public String getContent() {
        return content;
    }

    /**
     * The same blank-to-space rule as the constructor, so content read from JSON or a Parcel as ""
     * becomes " ".
     */
    public void setContent(String content) {
        if (StringUtil.isEmpty(content)) {
            this.content = " ";
        } else {
            this.content = content;
        }

    }

    public TextExtaType getExtra() {
        return extra;
    }

    public void setExtra(TextExtaType extra) {
        this.extra = extra;
    }

    public int getMessage_send_id() {
        return message_send_id;
    }

    public void setMessage_send_id(int message_send_id) {
        this.message_send_id = message_send_id;
    }

    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    @Override
    public void refreshHashValue(){
        super.refreshHashValue();
        // Rebuilt from the stored content, which is " " whenever it was set blank. So this value
        // can differ from the one the constructor computed from a blank argument.
        LNHashValue = encodeMD5(LNTextMessage.TAG, getContent());

    }

    @Override
    public String ln_content(){
        return content ;
    }
}
