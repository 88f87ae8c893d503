// Stand-in for Umeng feedback: what the user tells about themselves (contact, device), as key-value remarks.
package com.umeng.fb.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private Map<String, String> remark = new HashMap<>();

    public Map<String, String> getRemark() {
        return remark;
    }

    public void setRemark(Map<String, String> remark) {
        this.remark = remark;
    }
}
