/*
 * Wraps the banner items for the discover list so the adapter can route them to BannerAdBinder by
 * their type.
 */
package com.dratevan.dev.ui.find;

import com.dratevan.dev.network.bean.AccountContent;

import java.util.List;

public class AdContentList {
    public List<AccountContent> getAdList() {
        return adList;
    }

    private List<AccountContent> adList;

    public AdContentList(List<AccountContent> adList) {
        this.adList = adList;
    }
}
