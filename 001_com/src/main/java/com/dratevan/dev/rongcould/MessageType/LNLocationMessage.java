/*
 * Models a location chat message carrying a place description, coordinates, a thumbnail, an int
 * send id and a read time, registered with Rong under TAG. The value constructor and the string
 * setters replace strings that StringUtil.isEmpty reports as empty with a single space. The byte
 * constructor decodes UTF-8 JSON, encode serializes through fastjson, and a Parcel round trip also
 * carries locatPath, which JSON does not. LNHashValue is an MD5 of TAG and place, set by the value
 * constructor and by refreshHashValue.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = LNLocationMessage.TAG, flag = 3)
public class LNLocationMessage extends LNBaseMessage {

    public static final String TAG = "LN:LocMsg";

    /**
     * 位置描述
     */
    private String place;

    /**
     * 经纬度
     */
    private String coord;

    /**
     * 缩略图
     */
    private String thumbnail;

    private int message_send_id;

    /**
     * 消息阅读时间
     */
    private long read_time;

    /**
     * Carried only through the Parcel. Neither constructor that takes values sets it, and the byte
     * constructor does not read it.
     */
    private String locatPath;

    public LNLocationMessage(String place, String coord, String thumbnail, int message_send_id, long read_time) {
        super();
        // The three strings get the same substitution as their setters. For example, a place of ""
        // is stored as " ".
        if (StringUtil.isEmpty(place)) {
            this.place = " ";
        } else {
            this.place = place;
        }
        if (StringUtil.isEmpty(coord)) {
            this.coord = " ";
        } else {
            this.coord = coord;
        }
        if (StringUtil.isEmpty(thumbnail)) {
            this.thumbnail = " ";
        } else {
            this.thumbnail = thumbnail;
        }
        this.message_send_id = message_send_id;
        this.read_time = read_time;
        // The hash is keyed on place only. Two messages with the same place text get equal hashes
        // whatever their coordinates are.
        LNHashValue = encodeMD5(TAG, this.place);
        MyLog.e(TAG + "---md5----" + LNHashValue);
    }

    public LNLocationMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        // A missing or mistyped key throws at that key and is only logged. Earlier fields keep
        // their values, and later ones, salt included, stay unset.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setPlace(jsonObject.getString("place"));
            setCoord(jsonObject.getString("coord"));
            setThumbnail(jsonObject.getString("thumbnail"));
            setMessage_send_id(jsonObject.getInt("message_send_id"));
            setRead_time(jsonObject.getLong("read_time"));
            setSalt(jsonObject.getLong("salt"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        // fastjson builds the JSON from the getters. The byte constructor reads place, coord,
        // thumbnail, message_send_id, read_time and salt, so those property names must stay in
        // step.
        return JSON.toJSONBytes(this);
    }

    public static final Parcelable.Creator<LNLocationMessage> CREATOR = new Parcelable.Creator<LNLocationMessage>() {

        @Override
        public LNLocationMessage createFromParcel(Parcel source) {
            return new LNLocationMessage(source);
        }

        @Override
        public LNLocationMessage[] newArray(int size) {
            return new LNLocationMessage[size];
        }
    };

    /**
     * Here read_time comes before message_send_id, the reverse of the JSON order. This order must
     * match writeToParcel exactly, or every later value shifts.
     */
    public LNLocationMessage(Parcel in) {
        setPlace(ParcelUtils.readFromParcel(in));
        setCoord(ParcelUtils.readFromParcel(in));
        setThumbnail(ParcelUtils.readFromParcel(in));
        setRead_time(ParcelUtils.readLongFromParcel(in));
        setMessage_send_id(ParcelUtils.readIntFromParcel(in));
        setLocatPath(ParcelUtils.readFromParcel(in));
        setSalt(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, place);
        ParcelUtils.writeToParcel(dest, coord);
        ParcelUtils.writeToParcel(dest, thumbnail);
        ParcelUtils.writeToParcel(dest, read_time);
        ParcelUtils.writeToParcel(dest, message_send_id);
        ParcelUtils.writeToParcel(dest, locatPath);
        ParcelUtils.writeToParcel(dest, salt);
    }

    public String getPlace() {
        return place;
    }

    /**
     * Stores the place but does not touch LNHashValue. Only the value constructor and
     * refreshHashValue derive the hash from place.
     */
    public void setPlace(String place) {
        if (StringUtil.isEmpty(place)) {
            this.place = " ";
        } else {
            this.place = place;
        }
    }

    public String getCoord() {
        return coord;
    }

    public void setCoord(String coord) {
        if (StringUtil.isEmpty(coord)) {
            this.coord = " ";
        } else {
            this.coord = coord;
        }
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

    public String getLocatPath() {
        return locatPath;
    }

    public void setLocatPath(String locatPath) {
        this.locatPath = locatPath;
    }

    @Override
    public void refreshHashValue() {
        super.refreshHashValue();
        // Runs after the base refresh, so the place-based hash replaces whatever the base method
        // set.
        LNHashValue = encodeMD5(TAG, getPlace());
    }
}
