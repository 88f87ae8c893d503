/*
 * Carries a voice message as JSON with a remote url, a text content, a length and a read_time, and
 * supplies the Uploadable data needed to upload its local file. Instances come from one of four
 * sources: the four-argument constructor, the local-path constructor, the byte[] constructor that
 * decodes encode() output, or a Parcel. Each of these sets LNHashValue from the salt and url
 * through encodeMD5. Because the hash depends on salt, any code that restores salt must compute
 * the hash again afterwards, as the Parcel constructor does.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.util.Log;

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
 * Flag 3 is shared with the other LNBaseMessage types here. Uploadable is satisfied by bucket,
 * uploadKey, resourceType and localPath.
 */
@MessageTag(value = LNAudioMessage.TAG,flag = 3)
public class LNAudioMessage extends LNBaseMessage implements Uploadable {
    /**
     * The constructor and setters store empty content or url as LNNULL, a single space, instead of
     * an empty string.
     */
    private String  content;
    private String url;
    /**
     * Empty until the first uploadKey() call, which creates it and keeps it.
     */
    private String uploadKey;
    /**
     * Only the upload constructor sets this. localPath() reports it as an empty string while it is
     * null.
     */
    private String localPath;
    private int length;
    private long read_time;
    public static final String TAG="LN:VicMsg";
    public static final Creator<LNAudioMessage> CREATOR = new Creator<LNAudioMessage>() {
        @Override
        public LNAudioMessage createFromParcel(Parcel in) {
            return new LNAudioMessage(in);
        }
        @Override
        public LNAudioMessage[] newArray(int size) {
            return new LNAudioMessage[size];
        }
    };

    /**
     * For this type the displayed content is the url, not the text content.
     */
    @Override
    public String ln_content() {
        return url;
    }

    public LNAudioMessage(String pUrl,String pContent,int pLength,long Read_Time){

        if (StringUtil.isEmpty(pContent)){
            content = LNNULL;
        }else {
            content =pContent;
        }
        if (StringUtil.isEmpty(pUrl)){
            url =LNNULL;
        }else {
            url = pUrl;
        }
        read_time = Read_Time;
        length=pLength;
        // This hashes url after the LNNULL replacement. The implicit LNBaseMessage()
        // call has already set salt to the current time, so two messages with the same url hash
        // differently unless they were made in the same millisecond.
        LNHashValue = encodeMD5(LNAudioMessage.TAG,url);
        MyLog.e(LNAudioMessage.TAG + "---md5----"+ LNHashValue);
    }

    public LNAudioMessage(byte[] data){
        // super(data) restores salt before setUrl runs below, so the hash computed inside setUrl
        // already uses the decoded salt. The later setSalt call writes the same value again.
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Keys are read in this order. A missing or mistyped key throws JSONException, which
            // leaves that field and every later one at its default.
            setContent(jsonObject.getString("content"));
            setUrl(jsonObject.getString("url"));
            setLength(jsonObject.getInt("length"));
            setRead_time(jsonObject.getLong("read_time"));
            setSalt(jsonObject.getLong("salt"));
        }catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        // Writes the same five keys that the byte[] constructor reads. length and read_time stay
        // numeric so getInt and getLong can read them back.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("url",url);
            jsonObject.put("length",length);
            jsonObject.put("read_time",read_time);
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

    /**
     * Fields are read in exactly the order writeToParcel writes them: content, url, read_time,
     * length, salt.
     */
    public LNAudioMessage(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setUrl(ParcelUtils.readFromParcel(in));
        setRead_time(ParcelUtils.readLongFromParcel(in));
        setLength(ParcelUtils.readIntFromParcel(in));
        setSalt(ParcelUtils.readLongFromParcel(in));
        // The implicit LNBaseMessage() set salt to the current time, so setUrl hashed with that
        // value. The hash is computed again here, once the parceled salt is in place.
        refreshHashValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, read_time);
        ParcelUtils.writeToParcel(dest, length);
        ParcelUtils.writeToParcel(dest, salt);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String pContent) {
        if (StringUtil.isEmpty(pContent)){
            content = LNNULL;
        }else {
            content = pContent;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String pUrl) {
        if (StringUtil.isEmpty(pUrl)){
            url = LNNULL;
        }else {
            url = pUrl;
        }
        // Every url change recomputes LNHashValue with whatever salt is current at that moment.
        refreshHashValue();
    }

    public int getLength() {
        return length;
    }

    public void setLength(int pLength) {
        length = pLength;
    }

    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long pRead_time) {
        read_time = pRead_time;
    }

    @Override
    public void refreshHashValue() {
        super.refreshHashValue();
        // With salt 5 and url "u", the hash is MD5("LN:VicMsg" + MD5("5u")).
        LNHashValue = encodeMD5(TAG,getUrl());
    }

    /**
     * Audio Message for upload
     *
     * @param pLocalPath local audio file path
     * @param pContent   content of message
     */
    public LNAudioMessage(String pLocalPath, String pContent) {
        // This starts with url LNNULL and length 0. localPath is assigned before
        // UploadableKt.downloadUrl is called, because that call receives this object. setUrl
        // then hashes again with the result.
        this(null, pContent, 0, 0);
        localPath = pLocalPath;
        setUrl(UploadableKt.downloadUrl(this));
    }

    @NotNull
    @Override
    public QiniuBucket bucket() {
        return QiniuBucket.BUCKET;
    }

    @NotNull
    @Override
    public String uploadKey() {
        // Generated from the AUDIO resource type on the first call and cached, so later calls
        // return the same key.
        if (StringUtil.isEmpty(uploadKey)) {
            uploadKey = resourceType().generateRandomUploadKey();
        }
        return uploadKey;
    }

    @NotNull
    @Override
    public ResourceType resourceType() {
        return ResourceType.AUDIO;
    }

    @NotNull
    @Override
    public String localPath() {
        // Returns an empty string instead of null to keep the @NotNull contract for messages not
        // built from a local file.
        if (localPath == null)
            return "";
        return localPath;
    }

    @Override
    public String ln_summary() {
        return "[音频]";
    }
}
