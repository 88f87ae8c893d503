/*
 * Models a sticker or emoji chat message: package id, name, description, image URL, an int type
 * and a read time, registered with Rong under TAG. The value constructor, the setters and the byte
 * constructor store any string that StringUtil.isEmpty reports as empty as a single space. encode
 * writes the same JSON keys that the byte constructor reads, and the Parcel constructor reads
 * fields in the order writeToParcel writes them. LNHashValue is an MD5 of TAG and url, set in the
 * value constructor and in refreshHashValue.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = LNExpressionMessage.TAG, flag = 3)
public class LNExpressionMessage extends LNBaseMessage {

    public static final String TAG = "LN:ExpMsg";

    /**
     * 所属包id
     */
    @SerializedName("package")
    private String packageName;

    /**
     * 表情名称
     */
    private String name;

    /**
     * 表情描述
     */
    private String desc;
    /**
     * 表情url
     */
    private String url;

    /**
     * A fixed label for the chat list, used whatever the message content is.
     */
    @Override
    public String ln_summary() {
        return "[表情]";
    }

    @Override
    public String ln_content() {
        // The content exposed for this message is the image URL, not its name or description.
        return url;
    }

    /**
     * 表情类型
     */
    private int type;
    /**
     * 消息阅读时间
     */
    private long read_time;

    public LNExpressionMessage(String packageName, String name, String desc, String url, int type, long read_time) {
        super();
        // Each of the four strings gets the same substitution as its setter. For example, a url of
        // "" is stored as " ".
        if (StringUtil.isEmpty(packageName)) {
            this.packageName = " ";
        } else {
            this.packageName = packageName;
        }
        if (StringUtil.isEmpty(name)) {
            this.name = " ";
        } else {
            this.name = name;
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
        this.type = type;
        this.read_time = read_time;
        // The hash is taken after the substitution, so an empty url hashes the single space.
        LNHashValue = encodeMD5(TAG, this.url);
        MyLog.e(TAG + "---md5----" + LNHashValue);
    }

    public LNExpressionMessage(byte[] data) {

        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        // A missing key or a wrongly typed value throws at that key, and the exception is only
        // logged. Fields set before it keep their values. Fields after it, salt included, stay
        // unset.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setPackageName(jsonObject.getString("package"));
            setName(jsonObject.getString("name"));
            setDesc(jsonObject.getString("desc"));
            setUrl(jsonObject.getString("url"));
            setType(jsonObject.getInt("type"));
            setRead_time(jsonObject.getLong("read_time"));
            setSalt(jsonObject.getLong("salt"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }


    @Override
    public byte[] encode() {
        // The keys here must match the ones the byte constructor reads. Renaming one on only one
        // side leaves that field unset after a round trip.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package", packageName);
            jsonObject.put("name", name);
            jsonObject.put("desc", desc);
            jsonObject.put("url", url);
            jsonObject.put("type", type);
            jsonObject.put("read_time", read_time);
            jsonObject.put("salt", salt);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // null is returned only when UTF-8 encoding throws.
        return null;
    }

    public static final Parcelable.Creator<LNExpressionMessage> CREATOR = new Parcelable.Creator<LNExpressionMessage>() {

        @Override
        public LNExpressionMessage createFromParcel(Parcel source) {
            return new LNExpressionMessage(source);
        }

        @Override
        public LNExpressionMessage[] newArray(int size) {
            return new LNExpressionMessage[size];
        }
    };

    /**
     * Each string goes through its setter, so empty parcel values come back as " ". The read order
     * must match writeToParcel.
     */
    public LNExpressionMessage(Parcel in) {
        setPackageName(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setDesc(ParcelUtils.readFromParcel(in));
        setUrl(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readIntFromParcel(in));
        setRead_time(ParcelUtils.readLongFromParcel(in));
        setSalt(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, packageName);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, desc);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, read_time);
        ParcelUtils.writeToParcel(dest, salt);
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The same empty-to-space rule as in the constructor. It does not refresh LNHashValue, even
     * though the hash depends on url.
     */
    public void setPackageName(String packageName) {
        if (StringUtil.isEmpty(packageName)) {
            this.packageName = " ";
        } else {
            this.packageName = packageName;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (StringUtil.isEmpty(name)) {
            this.name = " ";
        } else {
            this.name = name;
        }
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        if (StringUtil.isEmpty(desc)) {
            this.desc = " ";
        } else {
            this.desc = desc;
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

    @Override
    public void refreshHashValue() {
        super.refreshHashValue();
        // Recomputes the hash from the current url, after any url change made through setUrl.
        LNHashValue = encodeMD5(TAG, getUrl());
    }

}
