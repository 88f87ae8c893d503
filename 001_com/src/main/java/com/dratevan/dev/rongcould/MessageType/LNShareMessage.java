/*
 * Models a share card as a Rong IM message that is persisted and counted. It carries title, icon,
 * description, link, source, a type number, optional DatingWhereGuidesType extra data, a read time
 * and the inherited salt. An instance comes from one of three places: the field constructor for a
 * local message, the JSON bytes that encode produces, or a Parcel written by writeToParcel. JSON
 * keys and parcel field order must stay in step across these paths. LNHashValue is derived from
 * the tag, title and url, both at construction and in refreshHashValue.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dratevan.dev.persistence.type.DatingWhereGuidesType;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享消息
 */
@MessageTag(value = LNShareMessage.TAG, flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class LNShareMessage extends LNBaseMessage {

    /**
     * 消息标识
     */
    public final static String TAG = "LN:ShareMsg";


    private String title ;
    private String icon ;
    private String desc ;
    private String url ;
    private String source ;
    private int type ;
    /**
     * Optional; stays null when the incoming JSON has no extra key.
     */
    private DatingWhereGuidesType extra ;
    private long read_time ;


    /**
     * Each text field that StringUtil.isEmpty treats as blank is stored as a single space, so for
     * example a null desc becomes " ". type, extra and read_time are kept as given, and extra may
     * be null.
     */
    public LNShareMessage(String title, String icon, String desc, String url, String source , int type  , DatingWhereGuidesType extra ,long  read_time) {

        if (StringUtil.isEmpty(title)) {
            this.title = " ";
        } else {
            this.title = title;
        }

        if (StringUtil.isEmpty(icon)) {
            this.icon = " ";
        } else {
            this.icon = icon;
        }

        if (StringUtil.isEmpty(desc)) {
            this.desc = " ";
        } else {
            this.desc = desc;
        }

        if (StringUtil.isEmpty(url)) {
            this.url = " ";
        } else {
            this.url = url;
        }

        if (StringUtil.isEmpty(source)) {
            this.source = " ";
        } else {
            this.source = source;
        }

        this.type = type ;
        this.extra = extra ;

        this.read_time = read_time ;
        // The hash is built from the title and url arguments as passed in, while refreshHashValue
        // later rebuilds it from the stored fields.
        LNHashValue = encodeMD5(LNShareMessage.TAG, title, url);
        MyLog.e(TAG + "---md5----" + LNHashValue);
    }


    /**
     * 从字节数据（JSON）解析消息
     */
    public LNShareMessage(byte[] data) {
        super(data);
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // The required getters throw JSONException when a key is missing or can't be converted.
        // That exception is caught below, so every field after the first bad key keeps its default
        // of null or 0, including salt.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setTitle(jsonObject.getString("title"));
            setIcon(jsonObject.getString("icon"));
            setDesc(jsonObject.getString("desc"));
            setUrl(jsonObject.getString("url"));
            setSource(jsonObject.getString("source"));
            setType(jsonObject.getInt("type"));
            // extra is optional, and without the key it stays null.
            if (jsonObject.has("extra")) {
                setExtra(DatingWhereGuidesType.JSONTOTYPE(jsonObject.getJSONObject("extra")));
            }
            setRead_time(jsonObject.getLong("read_time"));
            setSalt(jsonObject.getLong("salt"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }


    @Override
    public byte[] encode() {
        // fastjson builds the JSON from the getters, so a getter such as getRead_time gives the
        // key read_time. These keys must match the ones the byte-array constructor reads.
        return JSON.toJSONBytes(this, new SerializerFeature[0]);
    }


    /**
     * Reads values in exactly the order writeToParcel writes them, so changing one side alone
     * shifts every later value. These plain setters store strings as read, without the
     * blank-to-space rule of the field constructor.
     */
    public LNShareMessage(Parcel in) {
        setTitle(ParcelUtils.readFromParcel(in));
        setIcon(ParcelUtils.readFromParcel(in));
        setDesc(ParcelUtils.readFromParcel(in));
        setUrl(ParcelUtils.readFromParcel(in));
        setSource(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in, DatingWhereGuidesType.class));
        setRead_time(ParcelUtils.readLongFromParcel(in));
        setSalt(ParcelUtils.readLongFromParcel(in));
    }

    /**
     * Android uses this to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<LNShareMessage> CREATOR = new Parcelable.Creator<LNShareMessage>() {

        @Override
        public LNShareMessage createFromParcel(Parcel source) {
            return new LNShareMessage(source);
        }

        @Override
        public LNShareMessage[] newArray(int size) {
            return new LNShareMessage[size];
        }
    };


    /**
     * This sequence is the parcel layout, with salt last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, icon);
        ParcelUtils.writeToParcel(dest, desc);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, source);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, read_time);
        ParcelUtils.writeToParcel(dest, salt);
    }

    public DatingWhereGuidesType getExtra() {
        return extra;
    }

    public void setExtra(DatingWhereGuidesType extra) {
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }


    /**
     * Runs after the base refresh and overwrites LNHashValue from the current title and url. Later
     * setTitle or setUrl calls only show up in the hash once this has run.
     */
    @Override
    public void refreshHashValue() {
        super.refreshHashValue();
        LNHashValue = encodeMD5(LNShareMessage.TAG, getTitle(), getUrl());

    }

    @NonNull
    public String getNotificationText() {

        String soource = StringUtil.getSafeString(getSource());
        String desc = getDesc();
        if (soource.contains("星禾")) {
            return getTitle();
        }
        return desc;
    }
}
