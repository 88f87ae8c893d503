/*
 * Holds two strings, called and value, with getters and setters; per the field comments, value may
 * carry string, number, boolean or JSON text.
 */
package com.dratevan.dev.safewebviewbridge.Type;

public class ReturnJSValue {
    String called;//方法名
    String value;//支持string,number,boolean, json(json string)

    public String getCalled() {
        return called;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
