/*
 * Request body holding the old and new passwords, built by SingleApi.changePassword.
 */
package com.dratevan.dev.network.bean;

public class ChangePwdRequest {
    private String old_password;
    private String new_password;

    public ChangePwdRequest(String oldPwd, String newPwd) {
        this.old_password = oldPwd;
        this.new_password = newPwd;
    }
}
