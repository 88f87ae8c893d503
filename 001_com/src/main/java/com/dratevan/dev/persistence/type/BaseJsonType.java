package com.dratevan.dev.persistence.type;

import java.io.Serializable;

/**
 * The server's answer envelope: {@code {"ret": code, "msg": text, "data": payload}}.
 */
public class BaseJsonType<T> implements Serializable {
    int ret;
    String msg;
    T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
