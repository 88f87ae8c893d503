/*
 * Pairs one content item with its display number. DiscoverFragment assigns these numbers 1-based
 * in list order, so the first item holds 1.
 */
package com.dratevan.dev.ui.find;

import com.dratevan.dev.network.bean.AccountContent;

public class IndexedContent {
    public int getIndex() {
        return index;
    }

    public AccountContent getContent() {
        return content;
    }

    private int index;
    private AccountContent content;

    public IndexedContent(int index, AccountContent content) {
        this.index = index;
        this.content = content;
    }
}
