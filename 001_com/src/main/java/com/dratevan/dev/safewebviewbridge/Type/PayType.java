package com.dratevan.dev.safewebviewbridge.Type;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A payment to run natively: the pay data from the backend, the order, the pay channel and the
 * action (e.g. "native").
 */
public class PayType implements Parcelable, Serializable {
    String data;
    String orderNo;
    String channel;
    String action;

    public PayType(String data, String orderNo, String channel, String action) {
        this.data = data;
        this.orderNo = orderNo;
        this.channel = channel;
        this.action = action;
    }

    protected PayType(Parcel in) {
        data = in.readString();
        orderNo = in.readString();
        channel = in.readString();
        action = in.readString();
    }

    public String getData() {
        return data;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getChannel() {
        return channel;
    }

    public String getAction() {
        return action;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeString(orderNo);
        dest.writeString(channel);
        dest.writeString(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayType> CREATOR = new Creator<PayType>() {
        @Override
        public PayType createFromParcel(Parcel in) {
            return new PayType(in);
        }

        @Override
        public PayType[] newArray(int size) {
            return new PayType[size];
        }
    };
}
