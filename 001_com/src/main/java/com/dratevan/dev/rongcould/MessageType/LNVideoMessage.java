/*
 * Models a video chat message that is persisted and counted, and also acts as an Uploadable
 * resource for the upload layer. A locally created message starts from a file path, dimensions,
 * length and read time, then derives its url by passing itself to UploadableKt.downloadUrl.
 * Received messages instead carry url, size, length, read time and salt in the JSON that encode
 * writes. The upload key is generated lazily and cached for the instance. LNHashValue is derived
 * from the tag and url.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dratevan.dev.core.QiniuBucket;
import com.dratevan.dev.core.ResourceType;
import com.dratevan.dev.core.Uploadable;
import com.dratevan.dev.core.UploadableKt;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频消息，本地视频可作为上传资源
 */
@MessageTag(value = LNVideoMessage.TAG, flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class LNVideoMessage extends LNBaseMessage  implements  Uploadable{


    /**
     * 消息标识
     */
    public final static String TAG = "LN:VdoMsg";

    /**
     * 视频的链接
     */
    private String url ;
    private int height ;
    private int width ;
    /**
     * 视频的长度
     */
    private int length ;

    /**
     * 已读时间
     */
    private long  read_time ;

    /**
     * Cached upload key. It is empty until uploadKey() first runs, then fixed for this instance,
     * and neither the Parcel nor the JSON constructor restores it.
     */
    private String uploadKey;
    /**
     * 本地资源的地址
     */
    private String local_Path;

    public String getLocal_Path() {
        return local_Path;
    }

    public void setLocal_Path(String local_Path) {
        this.local_Path = local_Path;
    }

    /**
     * url is assigned last, from this object through downloadUrl, so the other fields are already
     * in place when that call sees them.
     */
    public LNVideoMessage(  String local_Path,int height, int width, int length, long read_time) {
        this.local_Path = local_Path;
        this.height = height;
        this.width = width;
        this.length = length;
        this.read_time = read_time;
        this.url = UploadableKt.downloadUrl(this);

        MyLog.e(TAG + "---md5----" + LNHashValue);
    }


    /**
     * 从字节数据（JSON）解析消息
     */
    public LNVideoMessage(byte[] data) {
        super(data);
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // url, height, width, length, read_time and salt are all required. The first missing key
        // skips the rest, and local_Path stays null here, so localPath() then returns "".
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setUrl(jsonObject.getString("url"));
            setHeight(jsonObject.getInt("height"));
            setWidth(jsonObject.getInt("width"));
            setLength(jsonObject.getInt("length"));
            setRead_time(jsonObject.getLong("read_time"));
            setSalt(jsonObject.getLong("salt"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }


    @Override
    public byte[] encode() {
        return JSON.toJSONBytes(this, new SerializerFeature[0]);
    }


    /**
     * Reads in the same order writeToParcel writes: url, height, width, length, read_time,
     * local_Path, salt. Both sides must change together.
     */
    public LNVideoMessage(Parcel in) {
        setUrl(ParcelUtils.readFromParcel(in));
        setHeight(ParcelUtils.readIntFromParcel(in));
        setWidth(ParcelUtils.readIntFromParcel(in));
        setLength(ParcelUtils.readIntFromParcel(in));
        setRead_time(ParcelUtils.readLongFromParcel(in));
        setLocal_Path(ParcelUtils.readFromParcel(in));
        setSalt(ParcelUtils.readLongFromParcel(in));
    }

    public static final Parcelable.Creator<LNVideoMessage> CREATOR = new Parcelable.Creator<LNVideoMessage>() {

        @Override
        public LNVideoMessage createFromParcel(Parcel source) {
            return new LNVideoMessage(source);
        }

        @Override
        public LNVideoMessage[] newArray(int size) {
            return new LNVideoMessage[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.url);
        ParcelUtils.writeToParcel(dest, this.height);
        ParcelUtils.writeToParcel(dest, this.width);
        ParcelUtils.writeToParcel(dest, this.length);
        ParcelUtils.writeToParcel(dest, this.read_time);
        ParcelUtils.writeToParcel(dest, this.local_Path);
        ParcelUtils.writeToParcel(dest, this.salt);
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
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
        // The hash depends only on url, so two messages pointing at the same url share it
        // regardless of size or length.
        LNHashValue = encodeMD5(LNVideoMessage.TAG, getUrl());

    }

    @NotNull
    @Override
    public ResourceType resourceType() {
        // Every video message reports the VIDEO resource type and, below, the same fixed bucket.
        return ResourceType.VIDEO;
    }

    @NotNull
    @Override
    public String uploadKey() {
        // The first call, or any call while the key is blank, generates a random key through the
        // VIDEO resource type. Later calls on the same instance return that stored key. A copy
        // rebuilt from a Parcel starts blank and gets a new one.
        if (StringUtil.isEmpty(uploadKey)){
           uploadKey  = resourceType().generateRandomUploadKey();
        }
        return uploadKey ;
    }

    @NotNull
    @Override
    public QiniuBucket bucket() {
        return QiniuBucket.BUCKET;
    }

    @NotNull
    @Override
    public String localPath() {
        // Maps a missing path to the empty string to keep the @NotNull contract. This is the case
        // for messages parsed from JSON.
        if (local_Path == null){
            return  "";
        }
        return local_Path;
    }
    @Override
    public String ln_content(){
        // The url serves as the message content, and it is the same value refreshHashValue hashes.
        return url ;
    }

    @Override
    public String ln_summary() {
        // Returns a fixed label that uses none of the message fields.
        return "[视频]";
    }
}
