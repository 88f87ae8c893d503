/*
 * Models an image chat message with URL, thumbnail, size and read time, registered with Rong under
 * TAG, that can also describe itself as a pending upload through Uploadable. Every path that sets
 * the URL goes through setUrl, which recomputes LNHashValue from TAG and url, so the hash follows
 * the current URL. The local-path constructor builds a placeholder message and then takes its URL
 * from UploadableKt.downloadUrl, based on a random upload key, the bucket and the IMAGE resource
 * type. localPath travels in the Parcel but is not read from JSON.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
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

@MessageTag(value = LNImageMessage.TAG, flag = 3)
public class LNImageMessage extends LNBaseMessage implements Uploadable {

    public static final String TAG = "LN:ImgMsg";

    @Override
    public String ln_summary() {
        return "[图片]";
    }

    @Override
    public String ln_content() {

        // The content exposed for this message is the full image URL, not the thumbnail.
        return url;
    }

    /**
     * 缩略图
     */
    private String thumbnail;

    private String url;

    /**
     * 图片高度
     */
    private int height;

    /**
     * 图片宽度
     */
    private int width;

    /**
     * 消息阅读时间
     */
    private long read_time;


    /**
     * Filled by the local-path constructor and by the Parcel constructor. The byte constructor
     * never reads it.
     */
    private String localPath;

    public LNImageMessage(String url, String thumbnail, int height, int width, long read_time) {
        super();
        if (StringUtil.isEmpty(url)) {
            this.url = " ";
        } else {
            this.url = url;
        }
        if (StringUtil.isEmpty(thumbnail)) {
            this.thumbnail = " ";
        } else {
            this.thumbnail = thumbnail;
        }
        this.height = height;
        this.width = width;
        this.read_time = read_time;
        // Goes through refreshHashValue, so the hash uses the stored url, " " when the argument
        // was empty.
        refreshHashValue();
        MyLog.e(TAG + "---md5----" + LNHashValue);
    }

    public LNImageMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        // Keys are read in order. A missing or mistyped key throws there and is only logged,
        // leaving later fields, salt included, unset. setUrl also rebuilds the hash from the
        // decoded URL.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setThumbnail(jsonObject.getString("thumbnail"));
            setUrl(jsonObject.getString("url"));
            setHeight(jsonObject.getInt("height"));
            setWidth(jsonObject.getInt("width"));
            setRead_time(jsonObject.getLong("read_time"));
            setSalt(jsonObject.getLong("salt"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {

        // fastjson builds the JSON from the getters. The byte constructor reads thumbnail, url,
        // height, width, read_time and salt, so those property names must stay in step.
        return JSON.toJSONBytes(this);
    }

    public static final Parcelable.Creator<LNImageMessage> CREATOR = new Parcelable.Creator<LNImageMessage>() {

        @Override
        public LNImageMessage createFromParcel(Parcel source) {
            return new LNImageMessage(source);
        }

        @Override
        public LNImageMessage[] newArray(int size) {
            return new LNImageMessage[size];
        }
    };

    /**
     * This order differs from the JSON key order but must match writeToParcel exactly. setUrl here
     * also rebuilds the hash.
     */
    public LNImageMessage(Parcel in) {
        setThumbnail(ParcelUtils.readFromParcel(in));
        setUrl(ParcelUtils.readFromParcel(in));
        setRead_time(ParcelUtils.readLongFromParcel(in));
        setHeight(ParcelUtils.readIntFromParcel(in));
        setWidth(ParcelUtils.readIntFromParcel(in));
        setLocalPath(ParcelUtils.readFromParcel(in));
        setSalt(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, thumbnail);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, read_time);
        ParcelUtils.writeToParcel(dest, height);
        ParcelUtils.writeToParcel(dest, width);
        ParcelUtils.writeToParcel(dest, localPath);
        ParcelUtils.writeToParcel(dest, salt);
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        if (StringUtil.isEmpty(thumbnail)) {
            this.thumbnail = " ";
        } else {
            this.thumbnail = thumbnail;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            this.url = " ";
        } else {
            this.url = url;
        }
        // Every URL change rebuilds the hash. For example, setUrl("") stores " " and hashes TAG
        // with " ".
        refreshHashValue();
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


    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    @Override
    public long getSalt() {
        return salt;
    }

    @Override
    public void setSalt(long salt) {
        this.salt = salt;
    }


    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public void refreshHashValue() {
        super.refreshHashValue();
        LNHashValue = encodeMD5(TAG, getUrl());
    }

    //region Upload extra data
    private String uploadKey;

    public LNImageMessage(String localPath, String thumbnail) {
        // Goes through the value constructor with a null url, which stores " " and hashes it, and
        // sets height, width and read_time to 0.
        this(null, thumbnail, 0, 0, 0);
        this.localPath = localPath;
        // Replaces the placeholder URL. Because it goes through setUrl, the final hash comes from
        // the download URL, not from the space.
        setUrl(UploadableKt.downloadUrl(this));
    }

    @NotNull
    @Override
    public String uploadKey() {
        // The key is made on the first call and then reused, so repeated calls return the same
        // key.
        if (uploadKey == null) {
            this.uploadKey = resourceType().generateRandomUploadKey();
        }
        return uploadKey;
    }

    @NotNull
    @Override
    public QiniuBucket bucket() {
        return QiniuBucket.BUCKET;
    }

    @NotNull
    @Override
    public ResourceType resourceType() {
        return ResourceType.IMAGE;
    }

    @NotNull
    @Override
    public String localPath() {
        // Returns "" rather than null to keep the @NotNull contract when no local path was set.
        if (localPath == null) {
            return "";
        }
        return localPath;
    }
    //endregion
}
