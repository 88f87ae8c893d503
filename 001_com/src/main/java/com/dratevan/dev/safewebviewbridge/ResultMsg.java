/*
 * Builds JSON result strings: each static helper creates a ResultMsg with a ret code, a msg word
 * and optional data, and Gson serializes its instance fields ret, msg and data, skipping the
 * static constants. For example, ResultCancel() gives {"ret":-1,"msg":"cancel"}, because Gson
 * leaves out the null data field by default.
 */
package com.dratevan.dev.safewebviewbridge;

import com.google.gson.Gson;

import java.util.Dictionary;

public class ResultMsg {

    public static final int RESULT_SUCCESS_INT = 0;
    public static final int RESULT_FAILURE_INT = -1000; // 失败
    public static final int RESULT_CANCEL_INT = -1;


    public static final String RESULT_SUCCESS_STR = "success";
    public static final String RESULT_FAILURE_STR = "failure";
    public static final String RESULT_CANCEL_STR = "cancel";

    public static final String DEFAULT_SUCCESS = "callback_sucess";
    public static final String DEFAULT_FAILURE = "callback_sucess";


    /**
     * These three instance fields are the only ones that reach the JSON, under these exact names,
     * so renaming them changes the output keys.
     */
    int ret;
    String msg;
    Dictionary data;

    public ResultMsg(int ret, String msg, Dictionary data) {
        this.ret = ret;
        this.msg = msg;
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Dictionary getData() {
        return data;
    }

    public void setData(Dictionary data) {
        this.data = data;
    }

    /**
     * A new Gson is made on every call, and the success, failure and cancel helpers all pass
     * through here with their matching code and word pair.
     */
    public static String ResultStr(int ret, String msg, Dictionary data) {
        ResultMsg resultMsg = new ResultMsg(ret, msg, data);
        Gson gson = new Gson();
        return gson.toJson(resultMsg);
    }

    public static String ResultSuccess(Dictionary data) {
        return ResultStr(RESULT_SUCCESS_INT, RESULT_SUCCESS_STR, data);
    }

    public static String ResultSuccess() {
        return ResultStr(RESULT_SUCCESS_INT, RESULT_SUCCESS_STR, null);
    }


    public static String ResultFailure() {
        return ResultStr(RESULT_FAILURE_INT, RESULT_FAILURE_STR, null);
    }

    public static String ResultFailure(Dictionary data) {
        return ResultStr(RESULT_FAILURE_INT, RESULT_FAILURE_STR, data);
    }

    public static String ResultCancel() {
        return ResultStr(RESULT_CANCEL_INT, RESULT_CANCEL_STR, null);
    }

}
