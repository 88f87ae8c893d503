/*
 * Models a system notice as a Rong IM message that is persisted but, unlike the share, text and
 * video messages, not flagged as counted. It holds content text, optional action and ext strings
 * and the inherited salt. It round-trips through the JSON bytes from encode and through a Parcel.
 * Content set through the String constructor or setContent is never empty, because blanks become a
 * single space. LNHashValue is derived from the tag and content in refreshHashValue.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dratevan.dev.util.StringUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 系统消息
 */
@MessageTag(value = LNSystemMessage.TAG, flag = MessageTag.ISPERSISTED)
public class LNSystemMessage extends LNBaseMessage {

    /**
     * 消息标识
     */
    public final static String TAG = "LN:SysNtf";

    private String content;
    private String ext;


    private String action;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Only content is set here. action, ext and salt stay unset until their setters run, and
     * LNHashValue is not assigned until refreshHashValue is called.
     */
    public LNSystemMessage(String content) {
        if (StringUtil.isEmpty(content)) {
            this.content = " ";
        } else {
            this.content = content;
        }
    }



    /**
     * 从字节数据（JSON）解析消息
     */
    public LNSystemMessage(byte[] data) {
        super(data);
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // action and ext default to empty strings when absent, content is required, and salt is
        // read only if present. Any exception, such as a missing content key, is swallowed,
        // leaving whatever was set before it.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setAction(jsonObject.optString("action", ""));
            setExt(jsonObject.optString("ext", ""));
            setContent(jsonObject.getString("content"));
            if (jsonObject.has("salt")) {
                setSalt(jsonObject.getLong("salt"));
            }
        } catch (Exception e) {
            //解析出错了

        }

    }


    @Override
    public byte[] encode() {
        return JSON.toJSONBytes(this, new SerializerFeature[0]);
    }


    /**
     * The order content, salt, action, ext must mirror writeToParcel exactly.
     */
    public LNSystemMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setSalt(ParcelUtils.readLongFromParcel(in));
        setAction(ParcelUtils.readFromParcel(in));
        setExt(ParcelUtils.readFromParcel(in));
    }

    public static final Parcelable.Creator<LNSystemMessage> CREATOR = new Parcelable.Creator<LNSystemMessage>() {

        @Override
        public LNSystemMessage createFromParcel(Parcel source) {
            return new LNSystemMessage(source);
        }

        @Override
        public LNSystemMessage[] newArray(int size) {
            return new LNSystemMessage[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, salt);
        ParcelUtils.writeToParcel(dest, action);
        ParcelUtils.writeToParcel(dest, ext);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // For example, setContent("") stores " ", so getContent never returns an empty string
        // after this runs.
        if (StringUtil.isEmpty(content)) {
            this.content = " ";
        } else {
            this.content = content;
        }
    }


    @Override
    public void refreshHashValue(){
        super.refreshHashValue();
        // The hash depends only on content, so two notices with equal content but different action
        // or ext get the same hash.
        LNHashValue = encodeMD5(LNSystemMessage.TAG, getContent());

    }
}
