/*
 * Request body whose bindCode field is written under the key bind_code.
 */
package com.dratevan.dev.network.bean;

import com.google.gson.annotations.SerializedName;

public class BindRequest {
    @SerializedName("bind_code")
    private String bindCode;

    public BindRequest(String bindCode) {
        this.bindCode = bindCode;
    }
}
