/*
 * Carries a cinema record as a salted message: create and read times, record and video ids, a
 * description and a status. encode() uses fastjson on the object's getters, and the byte[]
 * constructor decodes the JSON key by key. Fields are parceled in a fixed order. The hash depends
 * only on the tag, the salt and create_time.
 */
package com.dratevan.dev.rongcould.MessageType;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

@MessageTag(value = LNCinemaMessage.TAG,flag = 3)
public class LNCinemaMessage extends LNBaseMessage{

    private long create_time;//电影提交时间
    private long read_time;//发送时间
    private int record_id;//ID
    private int video_id;//视频ID
    private String desc;//电影描述
    private int status;//状态

    /**
     * Codes 1 to 5 for the status field. LNDatingMessage uses the same values.
     */
    public static final int SEND = 1;
    public static final int ACCEPT = 2;
    public static final int REJECT = 3;
    public static final int OUTTIME = 4;
    public static final int DELETE = 5;
    public static final String TAG="LN:CinemaMsg";
    public static final Creator<LNCinemaMessage> CREATOR = new Creator<LNCinemaMessage>() {
        @Override
        public LNCinemaMessage createFromParcel(Parcel in) {
            return new LNCinemaMessage(in);
        }

        @Override
        public LNCinemaMessage[] newArray(int size) {
            return new LNCinemaMessage[size];
        }
    };

    /**
     * An empty description becomes LNNULL. The hash uses pCreate_Time together with the salt that
     * the implicit LNBaseMessage() call has just set.
     */
    public LNCinemaMessage(long pCreate_Time, long pRead_time, int pVideo_id, int pRecord_id, String pDesc, int pStatus){
        create_time=pCreate_Time;
        read_time=pRead_time;
        video_id=pVideo_id;
        record_id=pRecord_id;
        if (TextUtils.isEmpty(pDesc)){
            desc=LNNULL;
        }else {
            desc = pDesc;
        }
        status=pStatus;
        LNHashValue = encodeMD5(LNCinemaMessage.TAG,String.valueOf(pCreate_Time));
    }

    public LNCinemaMessage(byte[] data){
        // super(data) restores salt first. LNHashValue stays unset here, so getLNHashValue
        // computes it from the decoded values on first use.
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setCreate_time(jsonObject.getLong("create_time"));
            setStatus(jsonObject.getInt("status"));
            setDesc(jsonObject.getString("desc"));
            setVideo_id(jsonObject.getInt("video_id"));
            setRecord_id(jsonObject.getInt("record_id"));
            setRead_time(jsonObject.getLong("read_time"));
            setSalt(jsonObject.getLong("salt"));
        }catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        // fastjson names each key after its getter, so getCreate_time gives create_time and
        // getRead_time gives read_time. These match the keys the byte[] constructor reads.
        return JSON.toJSONBytes(this, new SerializerFeature[0]);
    }

    @Override
    public void refreshHashValue() {
        super.refreshHashValue();
        // With salt 7 and create_time 100, the hash is MD5("LN:CinemaMsg" + MD5("7100")).
        LNHashValue = encodeMD5(TAG,String.valueOf(getCreate_time()));
    }

    /**
     * The read order must match writeToParcel: create_time, status, desc, video_id, record_id,
     * read_time, salt. No hash is set here, so getLNHashValue builds it later from the restored
     * salt.
     */
    public LNCinemaMessage(Parcel in) {
        setCreate_time(ParcelUtils.readLongFromParcel(in));
        setStatus(ParcelUtils.readIntFromParcel(in));
        setDesc(ParcelUtils.readFromParcel(in));
        setVideo_id(ParcelUtils.readIntFromParcel(in));
        setRecord_id(ParcelUtils.readIntFromParcel(in));
        setRead_time(ParcelUtils.readLongFromParcel(in));
        setSalt(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, create_time);
        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, desc);
        ParcelUtils.writeToParcel(dest, video_id);
        ParcelUtils.writeToParcel(dest, record_id);
        ParcelUtils.writeToParcel(dest, read_time);
        ParcelUtils.writeToParcel(dest,salt);
    }

    public long getCreate_time() {
        return create_time;
    }
    public long getRead_time() {
        return read_time;
    }
    public int getRecord_id() {
        return record_id;
    }
    public int getVideo_id() {
        return video_id;
    }
    public String getDesc() {
        return desc;
    }
    public int getStatus() {
        return status;
    }

    public void setCreate_time(long pCreate_time) {
        create_time = pCreate_time;
    }
    public void setRead_time(long pRead_time) {
        read_time = pRead_time;
    }
    public void setDesc(String pDesc) {
        desc = pDesc;
    }
    public void setStatus(int pStatus) {
        status = pStatus;
    }
    public void setRecord_id(int pRecord_id) {
        record_id = pRecord_id;
    }
    public void setVideo_id(int pVideo_id) {
        video_id = pVideo_id;
    }


    @Override
    public String toString() {
        // Leaves out salt and the hash.
        return "LNCinemaMessage{" +
                "create_time=" + create_time +
                ", read_time=" + read_time +
                ", record_id=" + record_id +
                ", video_id=" + video_id +
                ", desc='" + desc + '\'' +
                ", status=" + status +
                '}';
    }
}
