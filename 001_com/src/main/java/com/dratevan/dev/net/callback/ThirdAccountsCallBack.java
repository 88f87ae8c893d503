/*
 * Wrapper for a list of ThirdAccountType entries. The getter and setter share the same list
 * reference rather than copying it.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.ThirdAccountType;

import java.util.List;

public class ThirdAccountsCallBack {
    List<ThirdAccountType> accounts;

    public List<ThirdAccountType> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ThirdAccountType> accounts) {
        this.accounts = accounts;
    }
}
