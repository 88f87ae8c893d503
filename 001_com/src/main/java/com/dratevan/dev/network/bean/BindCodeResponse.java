/*
 * Reads a nested bind_code object and flattens its three values into getters. Each getter falls
 * back to a default when the nested object is missing: an empty string for the code and 0 for the
 * numbers.
 */
package com.dratevan.dev.network.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BindCodeResponse {

    private static class BindCode {
        @SerializedName("bind_code")
        public String bindCode;

        @SerializedName("expire_time")
        public long expireTime;

        @SerializedName("single_user_id")
        public int singleUserId;
    }

    /**
     * Gson fills this from the bind_code key, the same key the inner class uses for the code
     * string.
     */
    @SerializedName("bind_code")
    private BindCode bindCode;

    /**
     * If the nested object exists but has no code, this returns null rather than "". isValid still
     * handles that case, because TextUtils.isEmpty treats null as empty.
     */
    public String getBindCode() {
        return this.bindCode == null ? "" : this.bindCode.bindCode;
    }

    public long getExpireTime() {
        return this.bindCode == null ? 0 : this.bindCode.expireTime;
    }

    public int getSingleUserId() {
        return this.bindCode == null ? 0 : this.bindCode.singleUserId;
    }

    /**
     * All three checks must pass. A present code and user id with an expiry of 0 still gives
     * false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getBindCode()) && getExpireTime() > 0 && getSingleUserId() > 0;
    }
}
