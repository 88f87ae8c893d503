/*
 * Wraps the list of AccountContent entries. The getter returns the stored list itself, which is
 * null if never set.
 */
package com.dratevan.dev.network.bean;

import java.util.List;

public class AccountContents {
    private List<AccountContent> content_list;

    @Override
    public String toString() {
        return "AccountContents{" +
                "content_list=" + content_list +
                '}';
    }

    public List<AccountContent> getContentList() {
        return content_list;
    }
}
