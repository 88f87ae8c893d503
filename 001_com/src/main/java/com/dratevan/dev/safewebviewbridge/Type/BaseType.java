/*
 * Generic holder of a params payload plus success and failure strings. The constructor and both
 * getters substitute ResultMsg.DEFAULT_SUCCESS or DEFAULT_FAILURE whenever StringUtil.isEmpty
 * reports the given string empty.
 */
package com.dratevan.dev.safewebviewbridge.Type;

import com.dratevan.dev.safewebviewbridge.ResultMsg;
import com.dratevan.dev.util.StringUtil;

import java.io.Serializable;

public class BaseType<T> implements Serializable {
    T params;
    String success = ResultMsg.DEFAULT_SUCCESS;
    String failure = ResultMsg.DEFAULT_FAILURE;

    public BaseType(){

    }

    public BaseType(String success, String failure) {
        if (StringUtil.isEmpty(success))
            this.success = ResultMsg.DEFAULT_SUCCESS;
        else
            this.success = success;
        if (StringUtil.isEmpty(failure))
            this.failure = ResultMsg.DEFAULT_FAILURE;
        else
            this.failure = failure;
    }

    /**
     * The setters store any value as given, so this fallback is what keeps an empty or cleared
     * value from being returned.
     */
    public String getSuccess() {
        return StringUtil.isEmpty(success)?ResultMsg.DEFAULT_SUCCESS:success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getFailure() {
        return StringUtil.isEmpty(failure)?ResultMsg.DEFAULT_FAILURE:failure;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
